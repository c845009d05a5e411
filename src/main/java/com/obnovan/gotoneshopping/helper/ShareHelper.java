/*
 * Shows a full-screen share dialog and routes each choice through ShareSDK to QQ, Weibo, WeChat
 * chat or WeChat Moments, or else to the clipboard. share builds the dialog and wires one click
 * listener per button. Each share listener first records the page with BehaviorContent, then
 * dismisses the dialog, then calls the matching static method with the same image, url, title and
 * description. Tapping the root layout or the cancel button only dismisses.
 */
package com.obnovan.gotoneshopping.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obnovan.gotoneshopping.R;

import java.util.HashMap;
import java.util.Map;

public class ShareHelper {
    /**
     * The context must be an Activity, since the window size is read through a cast to Activity at
     * the end. A null image is replaced by a fixed logo URL, while a null title, url or
     * description passes through as it is.
     */
    public static void share(final Context context, final String image, final String title, final String url, final String description) {
        final Dialog logoutdialog = new Dialog(context, R.style.MyDialog);
        LayoutInflater factory = LayoutInflater.from(context);
        final View logoutDialog = factory.inflate(R.layout.share_choose_dialog, null);

        logoutdialog.setContentView(logoutDialog);
        logoutdialog.setCanceledOnTouchOutside(true);

        ImageView qqShare = (ImageView) logoutDialog.findViewById(R.id.qq_share);
        ImageView weiboShare = (ImageView) logoutDialog.findViewById(R.id.weibo_share);
        ImageView weixinFriendsShare = (ImageView) logoutDialog.findViewById(R.id.weixin_friends_share);
        ImageView weixinShare = (ImageView) logoutDialog.findViewById(R.id.weixin_share);
        ImageView copyShare = (ImageView) logoutDialog.findViewById(R.id.copy_share);
        ImageView cancel = (ImageView) logoutDialog.findViewById(R.id.cancel);
        RelativeLayout mainLayout = (RelativeLayout) logoutDialog.findViewById(R.id.main_layout);
        final String mImage;
        if (null == image) {
            mImage = "https://cdn.shop.example/media/wysiwyg/app/skin/logo.png";
        } else {
            mImage = image;
        }

        // Clicks on the root layout close the dialog, in addition to cancel-on-touch-outside.
        mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logoutdialog.dismiss();
            }
        });

        qqShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the share before the dialog closes. The share call then runs on the
                // click thread, after dismiss.
                BehaviorContent.getInstance().sharePage(context, url);
                logoutdialog.dismiss();
                shareTOQQ(mImage, url, title, description);

            }
        });

        weiboShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BehaviorContent.getInstance().sharePage(context, url);
                logoutdialog.dismiss();
                shareTOWB(mImage, url, title, description);

            }
        });

        weixinFriendsShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BehaviorContent.getInstance().sharePage(context, url);
                logoutdialog.dismiss();
                // Type 0 selects the WeChat chat platform; the next button passes 1, which selects
                // Moments.
                shareTOWX(mImage, url, title, description, 0);

            }
        });

        weixinShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BehaviorContent.getInstance().sharePage(context, url);
                logoutdialog.dismiss();
                shareTOWX(mImage, url, title, description, 1);

            }
        });
        copyShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BehaviorContent.getInstance().sharePage(context, url);
                logoutdialog.dismiss();
                copyShare(context, url);

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logoutdialog.dismiss();
            }
        });
        // Sizing runs after show(). The window is set to the display width and to the display
        // height plus 100 pixels.
        logoutdialog.show();

        Display m = ((Activity) context).getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = logoutdialog.getWindow().getAttributes();
        p.height = m.getHeight() + 100;
        p.width = m.getWidth();
        logoutdialog.getWindow().setAttributes(p);
    }

    /**
     * Builds a webpage share from the title, link, text and image. A type of 0 goes to WeChat chat
     * and any other value goes to WeChat Moments.
     */
    public static void shareTOWX(String image, String url, String title, String description, int type) {
        //执行图文分享
        Map<String, String> customize = new HashMap<>();
        customize.put("key1", "value1");
        customize.put("key2", "value2");
        customize.put("key3", "value3");

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);

        sp.setUrl(url);
        sp.setText(description);

        sp.setImageUrl(image);
        if (type == 0) {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.share(sp);
        } else {
            Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
            wechatMoments.share(sp);
        }
    }

    /**
     * Sends the same webpage share as shareTOWX to Sina Weibo.
     */
    public static void shareTOWB(String image, String url, String title, String description) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setUrl(url);
        params.setText(description);
        params.setImageUrl(image);
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        plat.share(params);
    }

    /**
     * QQ takes the link through setTitleUrl, and no share type is set here, unlike the WeChat and
     * Weibo paths.
     */
    public static void shareTOQQ(String image, String url, String title, String description) {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(title);
        sp.setTitleUrl(url);
        sp.setText(description);

        sp.setImageUrl(image);
        Platform qzone = ShareSDK.getPlatform(QQ.NAME);
        qzone.share(sp);
    }

    /**
     * Puts only the url on the clipboard as plain text and shows a short toast saying the link was
     * copied.
     */
    public static void copyShare(Context context, String url) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", url);
        cmb.setPrimaryClip(clip);
        Toast.makeText(context, "已复制链接", Toast.LENGTH_SHORT).show();
    }

    /**
     * Appends ?code= and the refer_code stored in the userInfo preferences, unless the url already
     * contains that code. When no code is stored the default is empty, and every url contains the
     * empty string, so the url comes back unchanged.
     */
    private static String initUrl(Context context, String url) {
        if (url.contains(context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("refer_code", ""))) {
            return url;
        } else {
            return url + "?code=" + context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("refer_code", "");
        }
    }
}
