/*
 * Logs a user in with a phone number and SMS code, or through WeChat. The resend tap either asks
 * AccountInfoManagement.loginCode for a code or, for the number last used, resumes the app-wide
 * countdown and cached password flag kept in Content. A one-second Timer then posts ticks to
 * handler, which draws the countdown on the main thread. Submitting checks the inputs, then either
 * logs in on a background thread and saves the returned profile to SharedPreferences, or hands
 * number and code to SetPasswordActivity when the account has no password. Child results, WeChat
 * success and back presses all end this screen with a result code.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CodeLoginActivity extends BaseActivity{

    /**
     * Message value that marks a failed request; submit then shows a generic loading error instead
     * of judging the code.
     */
    private static final String REQUEST_FAIL = "request_fail";
    private Dialog dlg;
    private StateInfo stateInfo;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.weixin_login)
    LinearLayout weixinLogin;
    @BindView(R.id.password_login)
    LinearLayout passwordLogin;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.identifying_code)
    EditText identifyingCode;
    @BindView(R.id.resend)
    TextView resend;
    @BindView(R.id.wait_resend)
    TextView waitResend;

    /**
     * Message what for the countdown ticks sent by the Timer task.
     */
    private final int MESSAGE_LOGIN = 1;
    private final int MESSAGE_FORGOT_PASSWORD = 2;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds shown before resend is offered again; handler lowers it by one per tick.
     */
    private int time = 60;

    public static final int RESULT_SUCCESS = 1;
    private String username;
    private String password;
    private AlphaAnimation animation;

    /**
     * Whether the account already has a password, as reported by loginCode or copied from
     * Content.hsaPassword; it picks the submit branch.
     */
    private boolean hsaPassword = false;//记录是否有密码
    private final String NUMBER = "number";
    private String REGISTER_CODE = "register_code";
    /**
     * Set once a code request has returned or a countdown was resumed; submit refuses to go on
     * until then.
     */
    private boolean hasSendCode = false;

    /**
     * Guards the WeChat login button while the oauth state request is pending.
     */
    private boolean isWXLogining = false;
    private IWXAPI msgApi;
    /**
     * Created during field initialization, with this activity as context.
     */
    final AccountInfoManagement management = AccountInfoManagement.getInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        ButterKnife.bind(this);

        initView();
    }

    @Override
    void initData() {
    }

    @Override
    void initView() {
        // Starts in the get-code state with the countdown label hidden.
        resend.setVisibility(View.VISIBLE);
        waitResend.setVisibility(View.GONE);
        resend.setText(getString(R.string.get_code));

        // Fades from opaque to transparent over one second; it plays on the last countdown second.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);

        // Prefills the number saved under "username_" by an earlier successful login.
        SharedPreferences sp_userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        String phone = sp_userInfo.getString("username_", "");
        // The password field has not been assigned yet here, so only the saved number decides
        // whether the field is filled.
        if (!"".equals(phone) && !"".equals(password)) {
            phoneNumber.setText(phone);
        }

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = CodeLoginActivity.this.phoneNumber.getText().toString();
                // Only a non-empty 11-character entry is handled; anything else, e.g. 10 digits,
                // makes the tap do nothing.
                if (!phoneNumber.equals("") && phoneNumber.length() == 11) {
                    time = 60;
                    // Same number as the last request: no new SMS is sent, and time and the
                    // password flag come from the shared Content state, e.g. if that counter
                    // reports 37 the label resumes from 37.
                    if (Content.lastCodeLoginPhoneNumber.equals(phoneNumber)){
                        time = Content.getInstance().getSecond();
                        hasSendCode = true;
                        hsaPassword = Content.hsaPassword;
                    } else {
                        // A new number is remembered and the shared counter restarted, which is
                        // what the branch above reads back.
                        Content.lastCodeLoginPhoneNumber = phoneNumber;
                        sendCode();
                        Content.getInstance().count();
                    }

                    resend.setVisibility(View.GONE);
                    waitResend.setVisibility(View.VISIBLE);
                    // Each accepted tap starts a new local Timer.
                    count();
                }
            }
        });
    }

    /**
     * The Timer thread only posts MESSAGE_LOGIN each second, starting at 0 ms; all view changes
     * happen in handler on the main thread.
     */
    public void count() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MESSAGE_LOGIN);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Built with the no-argument constructor during field initialization, so it is bound to the
     * thread that creates the activity, the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            if (msg.what == MESSAGE_LOGIN) {
                // Trace from 60: the first tick shows 60 and leaves 59; at 1 the fade starts; at 0
                // the task is cancelled, resend reappears, the label shows 0 and time becomes -1.
                if (time <= 0) {
                    timerTask.cancel();
                    resend.setVisibility(View.VISIBLE);
                    waitResend.setVisibility(View.GONE);
                }
                if (time == 1) {
                    waitResend.setAnimation(animation);
                    animation.start();
                }
                waitResend.setText("" + time-- + "秒后重发");
            }
        }
    };

    /**
     * Requests a login code for the entered number on an io thread.
     */
    private void sendCode() {
        if (!RegexUtils.isMobileSimple(phoneNumber.getText())) {
            Content.showAccountToast(0, this, "请输入正确的手机号码");
            return;
        }
        Observable.create(new Observable.OnSubscribe<StateInfo>() {
            @Override
            public void call(Subscriber<? super StateInfo> subscriber) {
                subscriber.onNext(management.loginCode(phoneNumber.getText().toString().trim()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StateInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onBadNetwork();
                    }

                    @Override
                    public void onNext(StateInfo stateInfo) {
                        // A failed status shows the server message, yet the code still counts as
                        // sent, and the password flag is cached both here and in Content for the
                        // resume path.
                        if (!stateInfo.status)
                            Content.showAccountToast(0, CodeLoginActivity.this, stateInfo.message);
                        hasSendCode = true;
                        hsaPassword = stateInfo.hasPassword;
                        Content.hsaPassword = hsaPassword;
                    }
                });
    }

    /**
     * Checks in order: number pattern, that a code was requested, and that the code is non-empty;
     * each failure shows a toast and returns null.
     */
    public StateInfo submitCodeLoginBtnOnClick(View view) {
        // Clearing the remembered number makes the next resend tap request a fresh code.
        Content.lastCodeLoginPhoneNumber = "";
        username = phoneNumber.getText().toString();
        password = identifyingCode.getText().toString();
        if (!RegexUtils.isMobileSimple(phoneNumber.getText())) {
            Content.showAccountToast(0, this, "请输入正确的手机号");
            return null;
        }
        if (!hasSendCode) {
            Content.showAccountToast(0, this, "请先获取验证码");
            return null;
        }
        if (password.equals("")) {
            Content.showAccountToast(0, this, "请输入验证码");
            return null;
        }

        // Modal progress dialog, dismissed when the login result arrives in onNext.
        dlg = new Dialog(this, R.style.MyLoginDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.progress_dialog, null);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(v);
        dlg.show();
        // The method returns this empty object at once; the real login result only reaches the
        // subscriber below.
        stateInfo = new StateInfo();

        if (hsaPassword) {
            Observable.create(new Observable.OnSubscribe<StateInfo>() {
                @Override
                public void call(Subscriber<? super StateInfo> subscriber) {
                    // The login runs on a separately started thread inside the io subscription, so
                    // the io thread only starts it.
                    new Thread() {
                        @Override
                        public void run() {
                            SharedPreferences jj_login_manager = getSharedPreferences("jj_login_manager", MODE_PRIVATE);
                            // Defaults to true when the preference was never written.
                            boolean is_show_unregister = jj_login_manager.getBoolean("SHOW_UNREGISTER", true);
                            final String sessionId = ShoppingManagement.getInstance().dashboard().id;

                            // A "200" code from checkRegister takes the account-restore path: the
                            // thread prepares a Looper so the toast can be shown from it, waits 2
                            // s, shows the toast, logs in and emits, then Looper.loop keeps this
                            // thread processing its queue.
                            if (AccountInfoManagement.getInstance(CodeLoginActivity.this).checkRegister(sessionId, CodeLoginActivity.this.username, is_show_unregister).code.equals("200")) {
                                try {
                                    Looper.prepare();
                                    Thread.sleep(2000);
                                    Content.showAccountToast(1, CodeLoginActivity.this, "您的账号已恢复\n请尽快重置密码.");
                                    StateInfo stateInfo = management.login(username, password);
                                    handler.sendEmptyMessage(1);
                                    subscriber.onNext(stateInfo);
                                    Looper.loop();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Normal path: logs in with the number and code directly.
                                StateInfo stateInfo = management.login(username, password);
                                handler.sendEmptyMessage(1);
                                subscriber.onNext(stateInfo);
                            }
                        }
                    }.start();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<StateInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            onBadNetwork();
                        }

                        @Override
                        public void onNext(StateInfo stateInfo) {
                            dlg.dismiss();
                            // A failed request skips the code check and shows the generic loading
                            // error.
                            if (!stateInfo.message.equals(REQUEST_FAIL)) {
                                if (stateInfo.status) {
                                    // Hands the new session ID to ShoppingManagement and registers
                                    // the push device token off the main thread.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            ShoppingManagement.getInstance().setSessionID(AccountInfoManagement.getInstance().getSessionID());
                                            ShoppingManagement.getInstance().registUmeng(Content.deviceToken);
                                        }
                                    }.start();
                                    Content.isJustLogin = true;
                                    setResult(RESULT_SUCCESS, null);
                                    // Saves the profile, including the number as "username_" that
                                    // initView reads back, and the code under "password_".
                                    SharedPreferences sp_userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
                                    SharedPreferences.Editor edit = sp_userInfo.edit();
                                    edit.putString("username", stateInfo.userName);
                                    edit.putString("inventUrl", stateInfo.inventUrl);
                                    edit.putString("refer_code", stateInfo.referCode);
                                    edit.putString("nick_name",stateInfo.nickName);
                                    edit.putString("username_", username);
                                    edit.putString("password_", password);
                                    edit.putString("baitiao_url",stateInfo.baitiaoUrl);
                                    edit.apply();
                                    // Chat credentials go to their own preferences file.
                                    SharedPreferences easemobInfo = getSharedPreferences("easemob_info", MODE_PRIVATE);
                                    SharedPreferences.Editor edit1 = easemobInfo.edit();
                                    edit1.putString("easemob_username",stateInfo.easemob_username);
                                    edit1.putString("easemob_password",stateInfo.easemob_password);
                                    edit1.apply();
                                    CodeLoginActivity.this.finish();
                                } else {
                                    // Wrong code: clears the field and asks for it again.
                                    identifyingCode.setText("");
                                    Content.showAccountToast(0, CodeLoginActivity.this, "验证码有误\n请重新输入");
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.loading_error_text), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // No password yet: SetPasswordActivity receives the number and code under request 8,
            // and its result comes back through onActivityResult.
            Intent intent = new Intent(this, SetPasswordActivity.class);
            intent.putExtra(Content.REQUEST_CODE, 8);
            intent.putExtra(NUMBER, username);
            intent.putExtra(REGISTER_CODE, password);
            startActivityForResult(intent, 8);
            return null;
        }

        return stateInfo;
    }

    /**
     * Fetches an oauth state from the server, then sends a WeChat SendAuth request for user info.
     */
    @OnClick(R.id.weixin_login)
    public void weixinLoginOnClick() {
        if (!isWXLogining) {
            isWXLogining = true;
            if (!msgApi.isWXAppInstalled()) {
                return;
            }
            //进行微信登录
            Observable.create(new Observable.OnSubscribe<StateInfo>() {
                @Override
                public void call(Subscriber<? super StateInfo> subscriber) {
                    stateInfo = management.oauthState();
                    subscriber.onNext(stateInfo);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<StateInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            onBadNetwork();
                        }

                        @Override
                        public void onNext(StateInfo stateInfo) {
                            // Keeps the server's state in Content.wxState; the request itself
                            // carries a fixed state string.
                            Content.wxState = stateInfo.wxState;
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "diandi_wx_login";
                            //发送请求到微信，等待微信返回onResp
                            msgApi.sendReq(req);
                            isWXLogining = false;

                            //接收微信回调结果
                            WXEntryActivity.setLoginSuccessful(new WXEntryActivity.LoginSuccessful() {
                                @Override
                                public void successful(String stringBundle) {
                                    CodeLoginActivity.this.setResult(RESULT_SUCCESS);
                                    CodeLoginActivity.this.finish();
                                }
                            });
                        }
                    });
        }
    }

    @OnClick(R.id.password_login)
    public void passwordLoginOnClick() {
        finish();
    }

    /**
     * Any child result closes this screen. RESULT_SUCCESS is passed up, with a welcome toast
     * unless the request code was 2; other codes, such as 0 from a cancelled child, are passed up
     * unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_SUCCESS) {
            if (requestCode != 2) {
                Toast.makeText(CodeLoginActivity.this, "恭喜您成为讲究人！", Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_SUCCESS);
            finish();
        } else {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Result 6 marks leaving by the back button, the same code onBackPressed sets.
     */
    public void backOnClick(View view) {
        //返回之前的行为
        setResult(6);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set before super so the result is in place when the activity finishes.
        setResult(6);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
