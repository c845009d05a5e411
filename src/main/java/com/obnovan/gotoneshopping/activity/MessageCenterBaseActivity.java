/*
 * Base screen that turns on a new-message indicator when the chat SDK reports an incoming message,
 * and turns it off when the user opens the message center. The state is kept both in
 * haveNewMessageView, which must be assigned before messageCenterClick runs, and in the shared
 * Content.have_new_message flag.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.obnovan.gotoneshopping.helper.Content;

public  class MessageCenterBaseActivity extends BaseActivity implements EMEventListener {
    View haveNewMessageView;
    @Override
    void initView() {

    }

    @Override
    void initData() {

    }

    public void backOnClick(View v) {
        finish();
    }


    @Override
    public void messageCenterClick(View v) {
        startActivity(new Intent(this, MessageCenterActivity.class));
        haveNewMessageView.setVisibility(View.GONE);
        Content.have_new_message = false;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // The view change goes through runOnUiThread, so it runs on the UI thread whichever thread
        // delivers the event. The shared flag is set even when no indicator view is attached.
        switch (event.getEvent()) {
            case EventNewMessage: //接收到新消息
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (haveNewMessageView != null) {
                                haveNewMessageView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Content.have_new_message = true;
                break;
            default:
                break;
        }
    }
}
