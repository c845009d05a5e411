// Stand-in for ShareSDK (not served by any registry): share() hands the title, text, link and image
// link to Android's share sheet (ACTION_SEND, a chooser titled with the platform's name), started
// from the context given to MobSDK.init.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mob.MobSDK;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    public static final String EXTRA_IMAGE_URL = "cn.sharesdk.extra.IMAGE_URL";

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public void share(ShareParams params) {
        Context context = MobSDK.getContext();
        if (context == null) {
            Log.e("ShareSDK", "MobSDK.init has not been called; nothing shared to " + name);
            return;
        }
        String url = params.url != null ? params.url : params.titleUrl;
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{params.text, url}) {
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.title);
        send.putExtra(Intent.EXTRA_TITLE, params.title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        send.putExtra(EXTRA_IMAGE_URL, params.imageUrl);
        Intent chooser = Intent.createChooser(send, name);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static class ShareParams {

        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imageUrl;

        /**
         * The share sheet carries every kind of share as text, so the type is not kept.
         */
        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
