package com.obnovan.easemob.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product card, sent as the "track" object of a message's "msgtype" attribute.
 */
public class TrackMessageEntity {
    private String title;
    private String price;
    private String desc;
    private String imgUrl;
    private String itemUrl;

    public TrackMessageEntity(String title, String price, String desc, String imgUrl, String itemUrl) {
        this.title = title;
        this.price = price;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.itemUrl = itemUrl;
    }

    /**
     * Reads the "track" object of a "msgtype" attribute; null when there is none.
     */
    public static TrackMessageEntity getEntityFromJSONObject(JSONObject jsonObj) {
        JSONObject track = jsonObj.optJSONObject("track");
        if (track == null) {
            return null;
        }
        return new TrackMessageEntity(track.optString("title"), track.optString("price"), track.optString("desc"),
                track.optString("img_url"), track.optString("item_url"));
    }

    /**
     * The "msgtype" attribute value for this card.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject track = new JSONObject();
        track.put("title", title);
        track.put("price", price);
        track.put("desc", desc);
        track.put("img_url", imgUrl);
        track.put("item_url", itemUrl);
        return new JSONObject().put("track", track);
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
