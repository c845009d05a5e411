/*
 * Runs the phone-and-password login screen and also starts WeChat login. A password submit checks
 * the input, shows a modal progress dialog and calls AccountInfoManagement.login on a worker
 * thread, which then posts MESSAGE_LOGIN. The handler, on the main thread, saves the returned user
 * data, sets RESULT_SUCCESS and finishes. The WeChat path fetches an oauth state on an io thread,
 * sends a WeChat auth request and registers a success callback with WXEntryActivity. statieInfoGlb
 * is shared by the worker threads, the handler and these callbacks.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.RegexUtils;
import com.obnovan.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    /**
     * This is the result code the caller receives on a successful login, while both back paths
     * report 6 instead.
     */
    public static final int RESULT_SUCCESS = 1;

    @BindView(R.id.forger_password) TextView forgerPassword;
    @BindView(R.id.username_text) EditText usernameText;
    @BindView(R.id.password_text) EditText passwordText;

    /*微信的登陆等*/
    @BindView(R.id.new_register) TextView newRegister;
    @BindView(R.id.code_login) LinearLayout codeLogin;
    @BindView(R.id.weixin_login) LinearLayout weixinLogin;
    @BindView(R.id.main_scrollview) ScrollView mainScrollview;
    @BindView(R.id.back)
    ImageView back;

    private String username;
    private String password;
    private Thread loginThread;
    private final  int MESSAGE_LOGIN = 1;
    private final int MESSAGE_FORGOT_PASSWORD = 2;
    /**
     * Request code for the password-recovery screen. Results for it keep this screen open, while
     * results for any other request are passed through and close it.
     */
    private final int REQUEST_FIND_BY_PHONE = 10;
    /**
     * The login result's message is compared with this value to tell a failed request apart from
     * wrong credentials.
     */
    private static final String REQUEST_FAIL = "request_fail";
    final AccountInfoManagement management = AccountInfoManagement.getInstance(this);
    IWXAPI msgApi;
    /**
     * Set when a WeChat login starts and cleared in the oauth-state subscriber's onNext or
     * onError, so repeated taps do not send overlapping requests.
     */
    boolean  isWXLogining = false;
    private Dialog dlg;

    /**
     * Written on the login worker thread and on the Rx io thread, then read on the main thread by
     * the handler, by loginWX and by the WeChat onNext.
     */
    StateInfo statieInfoGlb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();

        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }


    @Override
    void initView() {
        forgerPassword.setClickable(true);
        forgerPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findPasswordByPhone();
            }
        });

        // Fills in the form from the credentials the handler saved after the last successful
        // login, and only does so when both values are non-empty.
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String userName = preferences.getString("username_", "");
        String password = preferences.getString("password_", "");
        if (!userName.equals("") && !password.equals("")) {
            usernameText.setText(userName);
            passwordText.setText(password);
        }
    }

    @Override
    void initData() {

    }

    private void findPasswordByPhone() {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        intent.putExtra(Content.REQUEST_CODE, 1);
        startActivityForResult(intent, REQUEST_FIND_BY_PHONE);
    }

    /**
     * Returns null when validation fails. Otherwise it returns a fresh, empty StateInfo right
     * away, because the real result arrives later through the handler after the worker thread
     * replaces statieInfoGlb.
     */
    public StateInfo submitLoginBtnOnClick(View view) {
        username = usernameText.getText().toString().trim();
        password = passwordText.getText().toString().trim();
        // The phone check runs on the raw field text, before trimming, while the stored username
        // is the trimmed value.
        if(!RegexUtils.isMobileSimple(usernameText.getText())){
            Content.showAccountToast(0, LoginActivity.this, "请输入正确的手机号");
            return null;
        }
        if (password.equals("")) {
            Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            return null;
        }
        dlg = new Dialog(this, R.style.MyLoginDialog);
        View loadingView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
        // The dialog can't be closed by touching outside it; only the MESSAGE_LOGIN branch of the
        // handler dismisses it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(loadingView);
        dlg.show();
        // Reset before the thread starts so the returned object is not the previous attempt's
        // result.
        statieInfoGlb = new StateInfo();
        final AccountInfoManagement management = AccountInfoManagement.getInstance(this);
        loginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Assigns the result before sending the message, so the handler reads the finished
                // StateInfo and not the empty placeholder.
                statieInfoGlb = management.login(username, password, null);
                handler.sendEmptyMessage(MESSAGE_LOGIN);
            }
        });
        loginThread.start();
        return statieInfoGlb;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the register and code-login screens, both started with request code 2, are
        // forwarded as this screen's result and close it.
        if(requestCode != REQUEST_FIND_BY_PHONE){
            setResult(resultCode);
            finish();
        }
    }


    /**
     * The handler is created on the main thread when the activity is built, so handleMessage runs
     * on the UI thread and may touch views. MESSAGE_FORGOT_PASSWORD expects a StateInfo in
     * msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_LOGIN:
                    dlg.dismiss();
                    // There are three outcomes. A failed request shows a loading-error toast, a
                    // false status clears the password so the user can retry, and a true status
                    // saves the session and finishes.
                    if(!statieInfoGlb.message.equals(REQUEST_FAIL)) {
                        if (statieInfoGlb.status) {
                            Content.isJustLogin = true;
                            setResult(RESULT_SUCCESS, null);
                            SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                            // username keeps the server's value, while username_ and password_
                            // keep what was typed for the initView prefill; inventUrl is later
                            // read by InventFriendsActivity.
                            editor.putString("username", statieInfoGlb.userName);
                            editor.putString("inventUrl", statieInfoGlb.inventUrl);
                            editor.putString("refer_code", statieInfoGlb.referCode);
                            editor.putString("nick_name", statieInfoGlb.nickName);
                            editor.putString("user_id", statieInfoGlb.id);
                            editor.putString("username_", username);
                            editor.putString("password_", password);
                            editor.putString("baitiao_url", statieInfoGlb.baitiaoUrl);
                            editor.apply();


                            SharedPreferences.Editor editor_easemob = getSharedPreferences("easemob_info", MODE_PRIVATE).edit();
                            editor_easemob.putString("easemob_username", statieInfoGlb.easemob_username);
                            editor_easemob.putString("easemob_password", statieInfoGlb.easemob_password);
                            editor_easemob.apply();

                            // Copies the account session id into ShoppingManagement and registers
                            // the device token off the main thread, so finish below doesn't wait
                            // for these calls.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    ShoppingManagement.getInstance().setSessionID(AccountInfoManagement.getInstance().getSessionID());
                                    ShoppingManagement.getInstance().registUmeng(Content.deviceToken);
                                }
                            }.start();
                            finish();
                        }else{
                            Content.showAccountToast(0, LoginActivity.this, "手机号或密码错误\n请重新输入");
                            passwordText.setText("");
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.loading_error_text), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MESSAGE_FORGOT_PASSWORD:
                    StateInfo resetPasswordStateInfo = (StateInfo) msg.obj;
                    if(resetPasswordStateInfo.status){
                        final AlertDialog resetDialog = new AlertDialog.Builder(LoginActivity.this, R.style.MyDialog).create();
                        View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.reset_password_success_dialog,  null);
                        resetDialog.setView(view);
                        resetDialog.show();
                        // Closes the success dialog automatically after 1000 ms.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetDialog.dismiss();
                            }
                        }, 1000);
                    }else{
                        Toast.makeText(LoginActivity.this, resetPasswordStateInfo.message, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @OnClick(R.id.new_register)
    public void newRegisterOnClick() {
        // Closes the login screen as registration opens, while code login below keeps it open and
        // relies on onActivityResult to pass its result on.
        startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 2);
        finish();
    }

    @OnClick(R.id.code_login)
    public void codeLoginOnClick() {
        startActivityForResult(new Intent(this, CodeLoginActivity.class), 2);
    }

    @OnClick(R.id.weixin_login)
    public void weixinLoginOnClick(){
        // Taps are ignored while an earlier WeChat request is still waiting for its oauth state.
        if(!isWXLogining) {
            isWXLogining = true;
            //判断是否有微信
            boolean isInstallApp  = msgApi.isWXAppInstalled();
            if (!isInstallApp) //如果没有安装微信的话 ，就不执行以下的了
            {
                return;
            }

        // The oauth state is fetched on an io thread and delivered on the main thread. The source
        // only calls onNext, so onCompleted is never reached.
        Observable<StateInfo> observable = Observable.create(new Observable.OnSubscribe<StateInfo>() {
            @Override
            public void call(Subscriber<? super StateInfo> subscriber) {
                statieInfoGlb = management.oauthState();
                subscriber.onNext(statieInfoGlb);
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StateInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isWXLogining = false;
                        onBadNetwork();
                    }


                    @Override
                    public void onNext(StateInfo stateInfo) {
                        // The server state goes into Content.wxState before the auth request is
                        // sent.
                        Content.wxState = stateInfo.wxState;
                        //执行微信的登录方法
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "diandi_wx_login";
                        msgApi.sendReq(req);//现在为止，客户端所做的请求授权就实现了
                        isWXLogining = false;

                        boolean isFirstRequest = getSharedPreferences("jj_login_manager", MODE_PRIVATE).getBoolean("IS_FIRST_WX_REQUEST", true);
                        // Passes statieInfoGlb, the same object onNext received, and arms the
                        // WXEntryActivity success callback for this attempt.
                        directorLoginWX(statieInfoGlb);
                    }
                });
     }
    }
    /**
     * Called from OpenIdFetchThread and CheckRegisterThread on their threads. It sends an auth
     * request with the state already held in statieInfoGlb, then fetches a fresh oauth state and
     * registers the success callback again.
     */
    public void loginWX(){
        Content.wxState = statieInfoGlb.wxState;

        //获取 code  然后请求微信登录
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        msgApi.sendReq(req);//现在为止，客户端所做的请求授权就实现了

        Observable<StateInfo> observable = Observable.create(new Observable.OnSubscribe<StateInfo>() {
            @Override
            public void call(Subscriber<? super StateInfo> subscriber) {

                statieInfoGlb = management.oauthState();

                subscriber.onNext(statieInfoGlb);
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StateInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(StateInfo stateInfo) {
                        directorLoginWX(stateInfo);
                    }
                });


    }

    /**
     * 注册微信登录成功后的回调
     */
    public void directorLoginWX(final StateInfo backStateInfo) {
        // On success the callback sets RESULT_SUCCESS, stores IS_FIRST_WX_REQUEST as true and
        // finishes the activity.
        WXEntryActivity.setLoginSuccessful(new WXEntryActivity.LoginSuccessful() {
            @Override
            public void successful(String msg) {
                setResult(RESULT_SUCCESS);
                SharedPreferences preferences = getSharedPreferences("jj_login_manager", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("IS_FIRST_WX_REQUEST", true);
                editor.apply();
                finish();
            }
        });
    }

    public void backOnClick(View view){
        // Reports 6 so the caller can tell a deliberate back apart from success (1).
        setResult(6);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, because super.onBackPressed finishes the activity.
        setResult(6);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
