package com.obnovan.gotoneshopping.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.obnovan.easemob.DemoHelper;
import com.obnovan.gotoneshopping.activity.MainActivity;

/**
 * Chat start-up for the main screen: logs in again with the chat account stored at shop login
 * (prefs "easemob_info"), so messages arrive while the app runs, and registers the main screen for
 * new messages and DemoHelper, which keeps them in the message centre.
 */
public class EasemobInit {

    public EasemobInit(MainActivity activity) {
        EMChatManager chatManager = EMChatManager.getInstance();
        SharedPreferences easemobInfo = activity.getSharedPreferences("easemob_info", Context.MODE_PRIVATE);
        String userName = easemobInfo.getString("easemob_username", null);
        String password = easemobInfo.getString("easemob_password", null);
        if (userName != null && password != null && !chatManager.isLoggedIn()) {
            try {
                chatManager.login(userName, password);
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
        chatManager.registerEventListener(activity, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
        chatManager.registerEventListener(DemoHelper.getInstance(), new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
    }
}
