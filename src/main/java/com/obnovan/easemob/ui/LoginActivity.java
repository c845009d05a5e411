/*
 * Gets the chat account ready and hands off to the chat screen. Without a default customer account
 * it only shows a toast and closes. It logs in with the stored name and password unless that user
 * is already logged in. It then opens ChatActivity carrying the caller's extras plus the target
 * user, and closes itself.
 */
package com.obnovan.easemob.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.obnovan.easemob.Constant;
import com.obnovan.gotoneshopping.R;

/**
 * Chat login: logs in with the chat account stored at shop login (prefs "easemob_info"), then
 * opens the chat with Constant.DEFAULT_COSTOMER_ACCOUNT. The caller's extras (img_selected and
 * the optional commodity_info card) are handed on to the chat screen.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_login);

        SharedPreferences easemobInfo = getSharedPreferences("easemob_info", MODE_PRIVATE);
        String userName = easemobInfo.getString("easemob_username", null);
        String password = easemobInfo.getString("easemob_password", null);
        String toChatUsername = Constant.DEFAULT_COSTOMER_ACCOUNT;
        // The target is checked before any login, so no login is tried when there is no one to
        // chat with.
        if (toChatUsername == null || toChatUsername.length() == 0) {
            Toast.makeText(this, "暂时无法联系客服", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        EMChatManager chatManager = EMChatManager.getInstance();
        // Login is skipped only when the manager is logged in as the same stored user; a different
        // current user triggers a new login.
        if (!chatManager.isLoggedIn() || !chatManager.getCurrentUser().equals(userName)) {
            try {
                chatManager.login(userName, password);
            } catch (EaseMobException e) {
                e.printStackTrace();
                Toast.makeText(this, "登录客服失败，请重新登录", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        Intent intent = new Intent(this, ChatActivity.class);
        if (getIntent().getExtras() != null) {
            // The caller's extras are copied first, so the userId put next overrides any userId
            // among them.
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra(ChatActivity.EXTRA_USER_ID, toChatUsername);
        startActivity(intent);
        // Finishing keeps this screen off the back stack, so leaving the chat does not return
        // here.
        finish();
    }
}
