/*
 * Asks the server, through HttpAccessAdapter, to correct an image by rotation, brightness and
 * contrast. It parses the JSON reply into a result whose url falls back to the original image.
 */
package com.obnovan.gotoneshopping.helper;

import com.obnovan.gotoneshopping.access.accessAdapter.HttpAccessAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCorrectHelper {
    public String orgImageUrl;

    public CorrectImageResult requestCorrectImage(String rotate, String brightness,String contrast,String orgImageUrl) {
        CorrectImageResult correctImageResult = new CorrectImageResult();
        try {
            // This must be stored before decoding, because the inner result reads it when the
            // reply has no url. Failures are only printed, so callers still get a result, with
            // empty fields.
            this.orgImageUrl = orgImageUrl;
            correctImageResult.decodeJson(HttpAccessAdapter.getInstance().requestCorrectImage(rotate, brightness, contrast));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return correctImageResult;
    }

    public class CorrectImageResult {
        public String msg = "";
        public String code = "";
        public String url = "";

        public void decodeJson(String json) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                msg = jsonObject.getString("msg");
                code = jsonObject.getString("code");
                url = jsonObject.optString("url");
                // Example: a url of a.jpg becomes EXTERNAL_IMAGE_PATH followed by a.jpg. A missing
                // or empty url gives back the original image URL.
                if(url.isEmpty() || url.length() == 0){
                    url = orgImageUrl;
                }else{
                    url = HttpAccessAdapter.EXTERNAL_IMAGE_PATH + url;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
