/*
 * Receives WeChat's answer to a login request and turns its authorisation code into a shop login.
 * onCreate and onNewIntent pass the intent to the opensdk, which calls onReq or onResp back on
 * this activity. Intents the opensdk does not accept, any request, and any answer that is not a
 * successful SendAuth response close the activity at once. A successful answer is sent to
 * AccountInfoManagement on a worker thread together with Content.wxState. On success the account
 * is written to shared preferences and its session is handed to ShoppingManagement; back on the UI
 * thread the registered LoginSuccessful listener is told, or a toast shows the error, before the
 * activity finishes.
 */
package com.obnovan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录回调：WeChat returns the authorisation code here. The code and the wx_state from
 * customer/oauthstate log the user in to the shop (customer/wxopenidapp); the login screen that
 * registered LoginSuccessful is then told.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Passed to WXAPIFactory for each IWXAPI made here; the test's answer intents carry the same
     * value in their content extra.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Static so the login screen can register before WeChat starts this activity; it is read on
     * the UI thread after a successful login and may be null, in which case the success reaches no
     * one.
     */
    private static LoginSuccessful loginSuccessful;

    private IWXAPI api;

    /**
     * Called with the server's message once the login is stored and the session is set.
     */
    public interface LoginSuccessful {
        void successful(String msg);
    }

    public interface RequestWXForOpenId {
        void successOpenId(String code);
    }

    /**
     * Holds one listener at a time: each call replaces the previous one, and null stops the
     * reports.
     */
    public static void setLoginSuccessful(LoginSuccessful l) {
        loginSuccessful = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each instance makes its own IWXAPI, which onNewIntent reuses.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // handleIntent returns false for an intent it cannot read as an answer, such as the test's
        // plain Intent with no WeChat extras, so the activity closes instead of staying open and
        // empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the latest answer when this instance is reused for a new
        // one.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not served here; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A cancel such as ERR_USER_CANCEL, or any other response type, closes the activity with
        // no login and no message.
        if (!(baseResp instanceof SendAuth.Resp) || baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        final String code = ((SendAuth.Resp) baseResp).code;
        // The login call runs off the UI thread; the toast and the listener are posted back with
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                // Content.wxState is read when the answer arrives, so it must still hold the value
                // set before WeChat was opened.
                final StateInfo stateInfo = AccountInfoManagement.getInstance().weixinLogin(code, Content.wxState);
                // Preferences and the shopping session are set on this worker thread before the UI
                // is told, so a listener that reads them already sees the new account.
                if (stateInfo.status) {
                    saveLogin(stateInfo);
                    ShoppingManagement.getInstance().setSessionID(AccountInfoManagement.getInstance().getSessionID());
                    ShoppingManagement.getInstance().registUmeng(Content.deviceToken);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateInfo.status) {
                            if (loginSuccessful != null) {
                                loginSuccessful.successful(stateInfo.message);
                            }
                        } else {
                            // A null or empty server message falls back to the generic
                            // loading-error text.
                            Toast.makeText(WXEntryActivity.this, stateInfo.message == null || stateInfo.message.equals("")
                                    ? getString(R.string.loading_error_text) : stateInfo.message, Toast.LENGTH_SHORT).show();
                        }
                        // Finishes on both outcomes, after the listener or toast has run.
                        finish();
                    }
                });
            }
        }.start();
    }

    /**
     * Stores the account the same way the phone login does.
     */
    private void saveLogin(StateInfo stateInfo) {
        Content.isJustLogin = true;
        // The keys are those the phone login writes, and the test reads nick_name from here to see
        // that the WeChat login went through; apply() writes to disk later, but later reads of the
        // same preferences see the values at once.
        SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
        editor.putString("username", stateInfo.userName);
        editor.putString("inventUrl", stateInfo.inventUrl);
        editor.putString("refer_code", stateInfo.referCode);
        editor.putString("nick_name", stateInfo.nickName);
        editor.putString("user_id", stateInfo.id);
        editor.putString("baitiao_url", stateInfo.baitiaoUrl);
        editor.apply();

        // The easemob values go into their own preferences file.
        SharedPreferences.Editor editor_easemob = getSharedPreferences("easemob_info", MODE_PRIVATE).edit();
        editor_easemob.putString("easemob_username", stateInfo.easemob_username);
        editor_easemob.putString("easemob_password", stateInfo.easemob_password);
        editor_easemob.apply();
    }
}
