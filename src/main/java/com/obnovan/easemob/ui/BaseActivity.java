package com.obnovan.easemob.ui;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.obnovan.gotoneshopping.activity.MessageCenterActivity;
import com.obnovan.gotoneshopping.helper.Content;

/**
 * Base of every screen: listens for chat messages while the screen is in front and keeps the
 * new-message badges set with initSuper in step with Content.have_new_message.
 */
public class BaseActivity extends AppCompatActivity {
    private View[] haveNewMessageViews = new View[0];

    // A screen that is itself a listener is registered as it is, so a second registration of the
    // same screen elsewhere is not called twice.
    private final EMEventListener eventListener = this instanceof EMEventListener ? (EMEventListener) this
            : new EMEventListener() {
                @Override
                public void onEvent(EMNotifierEvent event) {
                    BaseActivity.this.onEvent(event);
                }
            };

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(eventListener);
        refreshHaveNewMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(eventListener);
    }

    /**
     * Sets the new-message badge(s) of this screen and shows them when a message is waiting.
     */
    public void initSuper(View haveNewMessage) {
        haveNewMessageViews = new View[]{haveNewMessage};
        refreshHaveNewMessage();
    }

    public void initSuper(View darkHaveNewMessage, View lightHaveNewMessage) {
        haveNewMessageViews = new View[]{darkHaveNewMessage, lightHaveNewMessage};
        refreshHaveNewMessage();
    }

    private void refreshHaveNewMessage() {
        for (View view : haveNewMessageViews) {
            if (view != null) {
                view.setVisibility(Content.have_new_message ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void messageCenterClick(View v) {
        startActivity(new Intent(this, MessageCenterActivity.class));
        Content.have_new_message = false;
        refreshHaveNewMessage();
    }

    /**
     * A new message raises the badge (DemoHelper keeps it in the message centre).
     */
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
                Content.have_new_message = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshHaveNewMessage();
                    }
                });
                break;
            default:
                break;
        }
    }
}
