/*
 * Drives the account jobs through the app's own screens under Robolectric against the shop server:
 * each test starts at MainActivity, clicks views, and follows each started activity with next().
 * SMS codes come from the server's printed output, which a static block catches by wrapping
 * System.out and storing the latest code per phone in SMS; target/shopserver.log is read as a
 * second source. freshProcess runs before each test, so singletons and preferences start empty.
 * Helpers build a state, such as an account, a login or an open account tab, before each test
 * checks screen text, saved preferences and the server's dashboard. WeChat answers are built as
 * intents and given straight to WXEntryActivity, since no WeChat app is present.
 */
package com.obnovan.gotoneshopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.obnovan.gotoneshopping.activity.AboutMindActivity;
import com.obnovan.gotoneshopping.activity.AccountManageActivity;
import com.obnovan.gotoneshopping.activity.BindPhoneActivity;
import com.obnovan.gotoneshopping.activity.CodeLoginActivity;
import com.obnovan.gotoneshopping.activity.EditUsernameActivity;
import com.obnovan.gotoneshopping.activity.FindPasswordActivity;
import com.obnovan.gotoneshopping.activity.InputIdentifyingCodeActivity;
import com.obnovan.gotoneshopping.activity.LoginActivity;
import com.obnovan.gotoneshopping.activity.RegisterActivity;
import com.obnovan.gotoneshopping.activity.ResetPasswordActivity;
import com.obnovan.gotoneshopping.activity.SetPasswordActivity;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account and identity jobs, each from the app's start against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Each test is a fresh start of the app: the account singleton, which the Application only
     * makes once per process, is made anew from this run's (empty) preferences.
     */
    @Before
    public void freshProcess() throws Exception {
        AppRun.ensureServer();
        AppRun.freshProcess();
        // Reset here so that a phone left by an earlier test's code login does not carry over.
        Content.lastCodeLoginPhoneNumber = "";
    }

    /** The app's start, then the account tab, which sends a logged-out user to LoginActivity. */
    private static Activity loginFromStart() throws Exception {
        FragmentActivity main = AppRun.toMain();
        // buttom_four is the account tab; next() asserts that LoginActivity is the next screen
        // started, so this fails if the app is already logged in.
        AppRun.click(main.findViewById(R.id.buttom_four));
        return next(LoginActivity.class);
    }

    /** Makes an account with a password through the app's own account calls, then logs out again. */
    private static void newAccount(String phone, String password) throws Exception {
        AccountInfoManagement m = AccountInfoManagement.getInstance();
        // loginCode makes the server print a code for the phone, which smsCode picks up; each
        // assert stops the test at the step that failed.
        m.loginCode(phone);
        assertTrue(m.loginWithPassword(phone, smsCode(phone), password).status);
        // Logging out again lets the test log in through the screens as a user would.
        assertTrue(m.logout().status);
    }

    /** Logs in from the app's start through the account tab; returns MainActivity showing that tab. */
    private static FragmentActivity accountTab(String phone, String password) throws Exception {
        FragmentActivity main = AppRun.toMain();
        AppRun.click(main.findViewById(R.id.buttom_four));
        // Taken before the login; it shows LOGGED_OUT until the tab shows the account.
        TextView name = main.findViewById(R.id.account_name);
        Activity login = next(LoginActivity.class);
        type(login, R.id.username_text, phone);
        type(login, R.id.password_text, password);
        AppRun.click(login.findViewById(R.id.submit_login_btn));
        // LoginActivity finishes only on a successful login (a wrong password leaves it open, as
        // the mistakes test shows), so waiting for isFinishing is the login check.
        assertTrue(AppRun.waitFor(login::isFinishing, 10000));
        // Going to tab one and back shows the account tab again, whose name is then waited for
        // until it leaves LOGGED_OUT.
        AppRun.click(main.findViewById(R.id.buttom_one));
        AppRun.click(main.findViewById(R.id.buttom_four));
        assertTrue(AppRun.waitFor(() -> !name.getText().toString().equals(LOGGED_OUT), 10000));
        return main;
    }

    /** What the account tab's layout shows as the name before an account is loaded. */
    private static final String LOGGED_OUT = "未登录";

    /**
     * Unlike Runnable, it may throw, so log-in steps can call the server, wait for SMS codes and
     * assert.
     */
    interface Step {
        void run() throws Exception;
    }

    /** The app's start, a log-in by other means than the login screen, then the account tab once it shows the account. */
    private static FragmentActivity accountTabAfter(Step logIn) throws Exception {
        FragmentActivity main = AppRun.toMain();
        // The log-in runs after MainActivity is up but before the tab is opened, so opening the
        // tab shows the account rather than LoginActivity.
        logIn.run();
        AppRun.click(main.findViewById(R.id.buttom_four));
        TextView name = main.findViewById(R.id.account_name);
        assertTrue(AppRun.waitFor(() -> !name.getText().toString().equals(LOGGED_OUT), 10000));
        return main;
    }

    /**
     * WeChat's answer to the login request, sent to WXEntryActivity through its intent as the WeChat
     * app sends it (its token, sender and checksum, made with the opensdk's own checksum function).
     */
    private static WXEntryActivity weChatAnswers(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // Only carried in the answer; WXEntryActivity reads the code and not the state.
        resp.state = "diandi_wx_login";
        Bundle extras = new Bundle();
        // toBundle writes the response fields as extras, the form handleIntent reads back.
        resp.toBundle(extras);
        // Names the same app id that WXEntryActivity passes to WXAPIFactory.
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, com.tencent.mm.opensdk.constants.Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, com.tencent.mm.opensdk.constants.Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        // Returns the started activity so callers can check whether it closed.
        return (WXEntryActivity) AppRun.start(answer);
    }

    private static void weChatAnswers(String code) throws Exception {
        // The successful case: the activity must close, and nick_name, null in a fresh process,
        // must then have been written by saveLogin.
        WXEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_OK, code);
        assertTrue(AppRun.waitFor(entry::isFinishing, 10000));
        assertNotNull(pref("userInfo", "nick_name"));
    }

    /** AccountManageActivity as the account tab opens it, once it has loaded. */
    private static Activity accountManage(FragmentActivity main) throws Exception {
        AppRun.click(main.findViewById(R.id.account_manage));
        Activity manage = next(AccountManageActivity.class);
        View layout = manage.findViewById(R.id.main_layout);
        // main_layout turns visible once the account data has loaded.
        assertTrue(AppRun.waitFor(() -> layout.getVisibility() == View.VISIBLE, 10000));
        // A condition that never holds makes waitFor a plain 500 ms pause, giving the rest of the
        // screen time to fill in after the layout shows.
        AppRun.waitFor(() -> false, 500);
        return manage;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Moves focus to the field before typing, as a user's tap would.
     */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field); // Robolectric keeps the activity's focus apart
        field.setText(text);
    }

    /**
     * Reads the app's own preferences; null means the key was never written in this fresh process,
     * or was removed, as after a logout.
     */
    private static String pref(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    /** The stand-in SMS gateway: the latest code the server printed for each phone. */
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();

    static {
        // Runs once when the class loads, so all tests share the wrapped System.out. The pattern
        // matches lines like "[shopserver] SMS to 13900139000: code 123456", and a later code for
        // the same phone replaces the earlier one.
        PrintStream out = System.out;
        Pattern line = Pattern.compile("\\[shopserver\\] SMS to (\\d+): code (\\d+)");
        // Only println(String) is overridden, so a code printed through another print method is
        // not caught; each line still reaches the original stream after the match.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String x) {
                // String.valueOf turns a null line into "null", so the matcher never gets null.
                Matcher m = line.matcher(String.valueOf(x));
                if (m.find()) {
                    SMS.put(m.group(1), m.group(2));
                }
                super.println(x);
            }
        });
    }

    private static String smsCode(String phone) throws InterruptedException {
        // Waits up to 10 s for a code from either source.
        AppRun.waitFor(() -> SMS.containsKey(phone) || logged(phone) != null, 10000);
        AppRun.waitFor(() -> false, 1000); // the app reads the server's reply
        // Removed so that a later call for the same phone waits for a new code instead of
        // returning this one. The log has no such removal and returns its last code, and the
        // result is null if neither source has one after the wait.
        String code = SMS.remove(phone);
        return code != null ? code : logged(phone);
    }

    /** The latest code for the phone in the log of a stand-in that runs as its own process (.ci/run). */
    private static String logged(String phone) {
        String code = null;
        try {
            Matcher m = Pattern.compile("\\[shopserver\\] SMS to " + phone + ": code (\\d+)")
                    .matcher(new String(Files.readAllBytes(Paths.get("target/shopserver.log")), StandardCharsets.UTF_8));
            // The loop keeps the last match, so the newest code in the log wins.
            while (m.find()) {
                code = m.group(1);
            }
        } catch (IOException noLog) {
            // A missing log is treated as no code.
            return null;
        }
        return code;
    }

    /** The next screen of the app that was started (the system's permission requests skipped), or null. */
    private static Intent nextScreen(long millis) throws InterruptedException {
        Intent next;
        // Each skip calls nextStarted again with the full wait, so the total wait can exceed
        // millis when permission requests come first.
        while ((next = AppRun.nextStarted(millis)) != null && next.getComponent() == null) {
            // a permission request of the system
        }
        return next;
    }

    private static Activity next(Class<?> type) throws Exception {
        Intent next = nextScreen(10000);
        // Fails if nothing started within 10 s or if another screen opened; otherwise the intent
        // is started as an activity and returned for the test to drive.
        assertNotNull("no activity was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return AppRun.start(next);
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        Activity login = loginFromStart();
        type(login, R.id.username_text, AppRun.PHONE);
        type(login, R.id.password_text, AppRun.PASSWORD);
        AppRun.click(login.findViewById(R.id.submit_login_btn));
        assertTrue(AppRun.waitFor(login::isFinishing, 10000));
        assertEquals(AppRun.PHONE, pref("userInfo", "username_"));
        // The nickname and id asserted here are the ones the server returns for AppRun.PHONE, the
        // same name the account-tab tests expect.
        assertEquals("小明", pref("userInfo", "nick_name"));
        assertEquals("1", pref("userInfo", "user_id"));
    }

    @Test
    public void logInWithPhoneAndSmsCode() throws Exception {
        Activity login = loginFromStart();
        AppRun.click(login.findViewById(R.id.code_login));
        Activity codeLogin = next(CodeLoginActivity.class);
        type(codeLogin, R.id.phone_number, "13900139000");
        // resend requests the code; smsCode then waits for what the server printed for that
        // number.
        AppRun.click(codeLogin.findViewById(R.id.resend));
        type(codeLogin, R.id.identifying_code, smsCode("13900139000"));
        AppRun.click(codeLogin.findViewById(R.id.submit_code_login_btn));
        assertTrue(AppRun.waitFor(codeLogin::isFinishing, 10000));
        // 13900139000 already has a password, so the code screen finishes without the set-password
        // step.
        assertEquals("13900139000", pref("userInfo", "username"));

        // A new number has no password yet: the code screen hands over to SetPasswordActivity.
        AppRun.click(login.findViewById(R.id.code_login));
        Activity again = next(CodeLoginActivity.class);
        type(again, R.id.phone_number, "13700137002");
        AppRun.click(again.findViewById(R.id.resend));
        type(again, R.id.identifying_code, smsCode("13700137002"));
        AppRun.click(again.findViewById(R.id.submit_code_login_btn));
        // No wait for the code screen to finish: the next screen started must be
        // SetPasswordActivity.
        Activity setPassword = next(SetPasswordActivity.class);
        type(setPassword, R.id.reset_password, "newpw123");
        AppRun.click(setPassword.findViewById(R.id.confirm));
        assertTrue(AppRun.waitFor(setPassword::isFinishing, 10000));
        assertEquals("13700137002", pref("userInfo", "username"));
    }

    @Test
    public void registerANewAccount() throws Exception {
        Activity login = loginFromStart();
        AppRun.click(login.findViewById(R.id.new_register));
        Activity register = next(RegisterActivity.class);
        type(register, R.id.phone_number, "13700137014"); // mistyped first
        ((CheckBox) register.findViewById(R.id.ck_alreadyRead)).setChecked(true);
        AppRun.click(register.findViewById(R.id.next));
        // This first code screen is not driven; the test goes back to RegisterActivity.
        next(InputIdentifyingCodeActivity.class);
        // corrected while the first code's countdown runs: the corrected number gets a code of its own
        type(register, R.id.phone_number, "13700137004");
        // A plain 1.5 s pause, as the condition never holds, before the corrected number is sent.
        AppRun.waitFor(() -> false, 1500);
        AppRun.click(register.findViewById(R.id.next));
        Activity code = next(InputIdentifyingCodeActivity.class);
        // Reading the code by number makes sure the code for 13700137004, not the mistyped one, is
        // entered.
        type(code, R.id.identifying_code, smsCode("13700137004"));
        AppRun.click(code.findViewById(R.id.next));
        Activity setPassword = next(SetPasswordActivity.class);
        type(setPassword, R.id.reset_password, "regpw123");
        AppRun.click(setPassword.findViewById(R.id.confirm));
        assertTrue(AppRun.waitFor(setPassword::isFinishing, 10000));
        assertEquals("13700137004", pref("userInfo", "username"));
        // AppRun.logIn goes through the login screen again, so a finished screen shows that the
        // server took the new password.
        Activity relogin = AppRun.logIn("13700137004", "regpw123");
        assertTrue(relogin.isFinishing());
    }

    @Test
    public void logInWithWeChat() throws Exception {
        Activity login = loginFromStart();
        AppRun.click(login.findViewById(R.id.weixin_login));
        // The opensdk finds no WeChat app here: the login screen stays and nothing else opens.
        assertFalse(login.isFinishing());
        // Null means no activity was started within one second.
        assertNull(nextScreen(1000));

        // WeChat's answer arrives in WXEntryActivity, which logs in through customer/wxopenidapp.
        weChatAnswers("wx-code-j3");
        // Only the prefix is checked, so the test does not depend on the rest of the nickname the
        // server gives.
        assertTrue(pref("userInfo", "nick_name").startsWith("微信用户"));
        // A session id shows that the login reached AccountInfoManagement, not only the
        // preferences.
        assertNotNull(AccountInfoManagement.getInstance().getSessionID());
    }

    @Test
    public void findAndResetForgottenPassword() throws Exception {
        // The account must exist with a known password; for an unknown number FindPasswordActivity
        // reports that the account does not exist, as the mistakes test shows.
        newAccount("13600136005", "start123");
        Activity login = loginFromStart();
        AppRun.click(login.findViewById(R.id.forger_password));
        Activity find = next(FindPasswordActivity.class);
        type(find, R.id.phone_number, "13600136005");
        AppRun.click(find.findViewById(R.id.next));
        Activity code = next(InputIdentifyingCodeActivity.class);
        type(code, R.id.identifying_code, smsCode("13600136005"));
        AppRun.click(code.findViewById(R.id.next));
        Activity reset = next(ResetPasswordActivity.class);
        type(reset, R.id.reset_password, "reset456");
        AppRun.click(reset.findViewById(R.id.confirm));
        assertTrue(AppRun.waitFor(reset::isFinishing, 10000));
        assertEquals("密码已重置", AppRun.latestToast());
        // Only the new password is tried.
        assertTrue(AppRun.logIn("13600136005", "reset456").isFinishing());
    }

    @Test
    public void accountTabShowsTheAccountAndItsCounts() throws Exception {
        FragmentActivity main = accountTab(AppRun.PHONE, AppRun.PASSWORD);
        AppRun.show("AccountFragment", main.findViewById(R.id.fl_content));
        // The expected values come from the server's dashboard at test time, not from fixed
        // numbers, so the check holds for whatever data the server has.
        StateInfo server = ShoppingManagement.getInstance().dashboard();
        assertEquals("小明", text(main, R.id.account_name));
        assertEquals(server.points, text(main, R.id.points));
        assertEquals(server.vouchers, text(main, R.id.voucher));
        // unfilled_text shows the undelivered count and unrate_text the completed count.
        assertEquals(server.undelivered, text(main, R.id.unfilled_text));
        assertEquals(server.completed, text(main, R.id.unrate_text));
        AppRun.click(main.findViewById(R.id.about_mind));
        Activity about = next(AboutMindActivity.class);
        // Only the prefix is checked; the rest of the text is not.
        assertTrue(text(about, R.id.about_version).startsWith("版本 "));
    }

    @Test
    public void accountManagementShowsTheAccountAndItsOptions() throws Exception {
        Activity manage = accountManage(accountTab(AppRun.PHONE, AppRun.PASSWORD));
        AppRun.show(manage);
        assertEquals("小明", text(manage, R.id.user_name));
        assertEquals(AppRun.PHONE, text(manage, R.id.user_account));
        // An account with a password shows change-password and hides set-password;
        // setPasswordOfAnAccountWithoutOne checks the other case.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.revision_password).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.set_password).getVisibility());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.abandon_account_view).getVisibility());
        // "change password" leads into the forgotten-password job
        AppRun.click(manage.findViewById(R.id.revision_password));
        next(FindPasswordActivity.class);
    }

    @Test
    public void logOut() throws Exception {
        Activity manage = accountManage(accountTab("13900139000", AppRun.PASSWORD));
        AppRun.click(manage.findViewById(R.id.exit));
        next(LoginActivity.class);
        // Logging out removes the saved username, so pref returns null.
        assertNull(pref("userInfo", "username"));
        assertFalse(AccountInfoManagement.getInstance().getIsLoginState().status);
    }

    @Test
    public void deleteAccountAndRestoreIt() throws Exception {
        newAccount("13600136013", "gone1234");
        Activity manage = accountManage(accountTab("13600136013", "gone1234"));
        AppRun.click(manage.findViewById(R.id.abandon_account_view));
        // latestDialog is the confirm dialog the delete option opens; its button is found in the
        // dialog's decor view, not in the activity.
        View confirm = AppRun.latestDialog().getWindow().getDecorView();
        AppRun.click(confirm.findViewById(R.id.confirm_delete_text));
        String reminder = manage.getString(R.string.unregister_reminder_success);
        // The wait holds until the newest dialog's visible text contains the success reminder,
        // i.e. the server accepted the deletion.
        assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(AppRun.latestDialog().getWindow().getDecorView()).contains(reminder), 10000));
        // Confirming the reminder leads on to LoginActivity.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView().findViewById(R.id.confirm_delete_text));
        Activity login = next(LoginActivity.class);
        // A password login for a deleted account is refused with this message, checked straight
        // through AccountInfoManagement.
        assertEquals("该账号已注销", AccountInfoManagement.getInstance().login("13600136013", "gone1234", null).message);

        // Logging in again by SMS code restores the account.
        AppRun.click(login.findViewById(R.id.code_login));
        Activity codeLogin = next(CodeLoginActivity.class);
        type(codeLogin, R.id.phone_number, "13600136013");
        AppRun.click(codeLogin.findViewById(R.id.resend));
        type(codeLogin, R.id.identifying_code, smsCode("13600136013"));
        AppRun.click(codeLogin.findViewById(R.id.submit_code_login_btn));
        assertTrue(AppRun.waitFor(codeLogin::isFinishing, 10000));
        // The restored account is told to reset its password, and the login state must then be
        // true.
        assertEquals("您的账号已恢复\n请尽快重置密码.", AppRun.latestToast());
        assertTrue(AccountInfoManagement.getInstance().getIsLoginState().status);
    }

    @Test
    public void bindPhoneNumber() throws Exception {
        // A WeChat-only account has no phone, which is why set_phone_layout shows.
        Activity manage = accountManage(accountTabAfter(() -> weChatAnswers("wx-code-j6")));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.set_phone_layout).getVisibility());
        AppRun.click(manage.findViewById(R.id.set_phone_layout));
        Activity bind = next(BindPhoneActivity.class);
        type(bind, R.id.phone_number, "13600136006");
        AppRun.click(bind.findViewById(R.id.next));
        Activity code = next(InputIdentifyingCodeActivity.class);
        type(code, R.id.identifying_code, smsCode("13600136006"));
        AppRun.click(code.findViewById(R.id.next));
        Activity setPassword = next(SetPasswordActivity.class);
        type(setPassword, R.id.reset_password, "bind1234");
        AppRun.click(setPassword.findViewById(R.id.confirm));
        assertTrue(AppRun.waitFor(setPassword::isFinishing, 10000));
        // The server must now report the phone on the account, and a password login with it must
        // work.
        assertEquals("13600136006", ShoppingManagement.getInstance().dashboard().phoneNumber);
        assertTrue(AccountInfoManagement.getInstance().login("13600136006", "bind1234", null).status);
    }

    @Test
    public void bindingWithAWrongCodeIsNotReportedAsDone() throws Exception {
        Activity manage = accountManage(accountTabAfter(() -> weChatAnswers("wx-code-j6-wrong")));
        AppRun.click(manage.findViewById(R.id.set_phone_layout));
        Activity bind = next(BindPhoneActivity.class);
        type(bind, R.id.phone_number, "13600136016");
        AppRun.click(bind.findViewById(R.id.next));
        Activity code = next(InputIdentifyingCodeActivity.class);
        // Picks a code that surely differs from the real one: 000000 unless the real code is
        // 000000, then 111111.
        type(code, R.id.identifying_code, "000000".equals(smsCode("13600136016")) ? "111111" : "000000");
        AppRun.click(code.findViewById(R.id.next));
        Activity setPassword = next(SetPasswordActivity.class);
        type(setPassword, R.id.reset_password, "bind1234");
        AppRun.click(setPassword.findViewById(R.id.confirm));
        // assertFalse on waitFor checks that the set-password screen stayed open for the full 5 s.
        assertFalse(AppRun.waitFor(setPassword::isFinishing, 5000));
        assertFalse(ShoppingManagement.getInstance().dashboard().phone); // still no phone bound
    }

    @Test
    public void setPasswordOfAnAccountWithoutOne() throws Exception {
        Activity manage = accountManage(accountTabAfter(() -> {
            AccountInfoManagement m = AccountInfoManagement.getInstance();
            m.loginCode("13600136007");
            assertTrue(m.login("13600136007", smsCode("13600136007")).status); // a new account, without password
        }));
        // Without a password the change option is hidden and set_password is offered instead.
        assertEquals(View.GONE, manage.findViewById(R.id.revision_password).getVisibility());
        AppRun.click(manage.findViewById(R.id.set_password));
        Activity setPassword = next(SetPasswordActivity.class);
        type(setPassword, R.id.reset_password, "set12345");
        AppRun.click(setPassword.findViewById(R.id.confirm));
        assertTrue(AppRun.waitFor(setPassword::isFinishing, 10000));
        // hasPassword comes from the dashboard's has_password field, as the parse test below
        // shows.
        assertTrue(ShoppingManagement.getInstance().dashboard().hasPassword);
    }

    @Test
    public void editNickname() throws Exception {
        newAccount("13600136008", "nick1234");
        Activity manage = accountManage(accountTab("13600136008", "nick1234"));
        AppRun.click(manage.findViewById(R.id.edit_user_name));
        Activity edit = next(EditUsernameActivity.class);
        type(edit, R.id.user_name, "小讲究");
        AppRun.click(edit.findViewById(R.id.save));
        assertTrue(AppRun.waitFor(edit::isFinishing, 10000));
        assertEquals("小讲究", pref("userInfo", "nick_name"));
        // The new name must be in the local preferences and on the server.
        assertEquals("小讲究", ShoppingManagement.getInstance().dashboard().nickName);
    }

    @Test
    public void changeAvatar() throws Exception {
        newAccount("13600136009", "head1234");
        Activity manage = accountManage(accountTab("13600136009", "head1234"));
        AppRun.click(manage.findViewById(R.id.user_head));
        // nextScreen, not next(), is used so the picker intent can be answered instead of started.
        Intent picker = nextScreen(10000);
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // The picker hands back the chosen picture.
        File picture = new File(manage.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40×40 PNG gives the upload a real image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers the picker's result to AccountManageActivity for the intent it started, as if
        // the picker had returned.
        shadowOf(manage).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // The upload is confirmed by the server's avatar turning non-empty within 10 s.
        assertTrue(AppRun.waitFor(() -> !ShoppingManagement.getInstance().dashboard().avatar.isEmpty(), 10000));
    }

    @Test
    public void loginScreensShowTheirOwnMessagesForMistakes() throws Exception {
        Activity login = loginFromStart();
        // Seven digits fail the phone check before any server call, so the toast is asserted at
        // once with no wait.
        type(login, R.id.username_text, "1380013");
        type(login, R.id.password_text, AppRun.PASSWORD);
        AppRun.click(login.findViewById(R.id.submit_login_btn));
        assertEquals("请输入正确的手机号", AppRun.latestToast());
        type(login, R.id.username_text, AppRun.PHONE);
        type(login, R.id.password_text, "");
        AppRun.click(login.findViewById(R.id.submit_login_btn));
        assertEquals("请输入密码", AppRun.latestToast());
        // A wrong password needs the server, so its toast is waited for; the screen also clears
        // the password field.
        type(login, R.id.password_text, "wrong999");
        AppRun.click(login.findViewById(R.id.submit_login_btn));
        assertTrue(AppRun.waitFor(() -> "手机号或密码错误\n请重新输入".equals(AppRun.latestToast()), 10000));
        assertEquals("", text(login, R.id.password_text));
        assertFalse(login.isFinishing());

        AppRun.click(login.findViewById(R.id.code_login));
        Activity codeLogin = next(CodeLoginActivity.class);
        type(codeLogin, R.id.phone_number, AppRun.PHONE);
        // Submitting before any code was requested is refused on the screen.
        type(codeLogin, R.id.identifying_code, "123456");
        AppRun.click(codeLogin.findViewById(R.id.submit_code_login_btn));
        assertEquals("请先获取验证码", AppRun.latestToast());
        AppRun.click(codeLogin.findViewById(R.id.resend));
        // The code is read only to wait until the request went through; the screen must still
        // refuse an empty code and a wrong one.
        smsCode(AppRun.PHONE);
        type(codeLogin, R.id.identifying_code, "");
        AppRun.click(codeLogin.findViewById(R.id.submit_code_login_btn));
        assertEquals("请输入验证码", AppRun.latestToast());
        type(codeLogin, R.id.identifying_code, "000000");
        AppRun.click(codeLogin.findViewById(R.id.submit_code_login_btn));
        assertTrue(AppRun.waitFor(() -> "验证码有误\n请重新输入".equals(AppRun.latestToast()), 10000));
        assertFalse(codeLogin.isFinishing());
    }

    @Test
    public void registrationAndResetStepsShowTheirOwnMessagesForMistakes() throws Exception {
        Activity login = loginFromStart();
        AppRun.click(login.findViewById(R.id.new_register));
        Activity register = next(RegisterActivity.class);
        type(register, R.id.phone_number, "13700137099");
        AppRun.click(register.findViewById(R.id.next)); // the terms are not agreed to: nothing happens
        assertNull(nextScreen(1000));
        ((CheckBox) register.findViewById(R.id.ck_alreadyRead)).setChecked(true);
        type(register, R.id.phone_number, AppRun.PHONE);
        // AppRun.PHONE is already registered, so the server refuses it.
        AppRun.click(register.findViewById(R.id.next));
        assertTrue(AppRun.waitFor(() -> "此号码已注册\n请重新输入".equals(AppRun.latestToast()), 10000));

        type(register, R.id.phone_number, "13700137099");
        AppRun.click(register.findViewById(R.id.next));
        Activity code = next(InputIdentifyingCodeActivity.class);
        smsCode("13700137099");
        // A five-digit code gets the same wrong-code message as the wrong six-digit code below.
        type(code, R.id.identifying_code, "12345");
        AppRun.click(code.findViewById(R.id.next));
        String wrongCode = code.getString(R.string.register_code_not_correct);
        assertTrue(AppRun.waitFor(() -> wrongCode.equals(AppRun.latestToast()), 5000));
        // Clears the recorded toasts so the next wait needs a new toast with the same text, not
        // the one just seen.
        ShadowToast.reset();
        type(code, R.id.identifying_code, "000000");
        AppRun.click(code.findViewById(R.id.next));
        assertTrue(AppRun.waitFor(() -> wrongCode.equals(AppRun.latestToast()), 10000));

        // Started directly with the number extra, since a wrong code never leads to this screen.
        Activity setPassword = AppRun.start(new Intent(code, SetPasswordActivity.class).putExtra("number", "13700137099"));
        // A two-letter password is refused on the screen with the format message, asserted with no
        // wait.
        type(setPassword, R.id.reset_password, "ab");
        AppRun.click(setPassword.findViewById(R.id.confirm));
        assertEquals("密码格式不正确\n  请重新输入", AppRun.latestToast());

        // Also started directly; 13700137098 has no account, so the server reports that it does
        // not exist.
        Activity find = AppRun.start(new Intent(login, FindPasswordActivity.class));
        type(find, R.id.phone_number, "13700137098");
        AppRun.click(find.findViewById(R.id.next));
        assertTrue(AppRun.waitFor(() -> "账户不存在\n请重新输入".equals(AppRun.latestToast()), 10000));
    }

    @Test
    public void accountEditsAndWeChatAnswersWithMistakes() throws Exception {
        Activity manage = accountManage(accountTab("13900139000", AppRun.PASSWORD));
        AppRun.click(manage.findViewById(R.id.edit_user_name));
        Activity edit = next(EditUsernameActivity.class);
        // Blanks only: the screen sets an error on the field instead of saving, and stays open.
        type(edit, R.id.user_name, "  ");
        AppRun.click(edit.findViewById(R.id.save));
        assertEquals("用户名不可为空", String.valueOf(((EditText) edit.findViewById(R.id.user_name)).getError()));
        assertFalse(edit.isFinishing());

        // A refused WeChat authorisation closes WXEntryActivity without logging in; an intent not from
        // WeChat is not taken as an answer.
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, "").isFinishing());
        assertTrue(AppRun.start(new Intent(edit, WXEntryActivity.class)).isFinishing());
        // The nickname is still that of the logged-in account, so neither answer logged in as
        // another account.
        assertEquals("小红", ShoppingManagement.getInstance().dashboard().nickName);
    }

    @Test
    public void dashboardParseDecidesPasswordPhoneAndCounterBadges() throws Exception {
        StateInfo weChatOnly = new StateInfo();
        // An empty phone element gives phone=false and has_password 0 gives false.
        weChatOnly.loadData("<customer><status>success</status><id>9</id><nickname>微信用户9</nickname><phone></phone>"
                + "<has_password>0</has_password></customer>");
        assertFalse(weChatOnly.phone);             // AccountManageActivity offers "bind phone"
        assertFalse(weChatOnly.hasPassword);
        assertNull(weChatOnly.unpaid);             // no order_counter: AccountFragment hides the badges
        StateInfo full = new StateInfo();
        full.loadData("<customer><status>success</status><phone>13800138000</phone><has_password>1</has_password>"
                + "<order_counter unpaid=\"0\" undelivered=\"12\" delivered=\"100\" completed=\"3\"/></customer>");
        assertTrue(full.phone);
        assertTrue(full.hasPassword);
        assertEquals("100", full.delivered);
    }
}
