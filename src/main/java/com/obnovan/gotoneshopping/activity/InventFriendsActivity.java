/*
 * Shows the invite screen and shares a saved invitation link to WeChat, Weibo or QQ with a fixed
 * title and description. Each click handler passes a destination number and a channel code to
 * share. share reads the link stored as inventUrl in the userInfo preferences, which LoginActivity
 * writes after a successful password login.
 */
package com.obnovan.gotoneshopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.helper.ShareHelper;

public class InventFriendsActivity extends BaseActivity {

    /**
     * These are the channel codes that share switches on, and any other value makes share do
     * nothing.
     */
    private final int SHARE_TO_WEIXIN = 1;
    private final int SHARE_TO_WEIBO = 2;
    private final int SHARE_TO_QQ = 3;
    private final static String title = "邀请您成为讲究人儿";
    private static final String description = "汇聚全球精彩设计，拯救您的重度恋物癖，麻利儿的，一起来讲究！";

    @Override
    void initView() {

    }

    @Override
    void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invent_friend);
        ((RelativeLayout)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void weiboShareOnClick(View view) {
        share(1, SHARE_TO_WEIBO);
    }

    public void weixinFriendsShareOnClick(View view) {
        share(0, SHARE_TO_WEIXIN);
    }

    public void qqShareOnClick(View view) {
        share(0, SHARE_TO_QQ);
    }

    public void weixinShareOnClick(View view) {
        share(1, SHARE_TO_WEIXIN);
    }
    /**
     * destiny is used only on the WeChat branch, where the two WeChat handlers pass 0 and 1; the
     * values given for QQ and Weibo are ignored.
     */
    private void share(int destiny,int type) {
        // Falls back to an empty link when no login has stored inventUrl yet.
        String shareUrl = getSharedPreferences("userInfo", MODE_PRIVATE).getString("inventUrl", "");
        switch (type) {
            case SHARE_TO_QQ:
                ShareHelper.shareTOQQ(null, shareUrl, title, description);
                break;
            case SHARE_TO_WEIBO:
                ShareHelper.shareTOWB(null, shareUrl, title, description);
                break;
            case SHARE_TO_WEIXIN:
                ShareHelper.shareTOWX(null, shareUrl, title, description, destiny);
                break;
        }
    }
}
