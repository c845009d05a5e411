/*
 * Handles the password step of several account flows, chosen by the integer extra under
 * Content.REQUEST_CODE (-1 when absent). initView copies the phone number and registration code
 * from the intent into accountInfo and wires a show/hide toggle for the password. confirmOnClick
 * checks the password against Content.passwordRule, runs the matching AccountInfoManagement call
 * on an io thread and handles the returned StateInfo on the main thread. Successful logins pass
 * through handler as message what 2, which stores user data in preferences, starts session setup
 * on a plain thread and finishes with REGISTER_SUCCESS. The lock field keeps only one request in
 * flight at a time.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.AccountInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetPasswordActivity extends BaseActivity {

    @BindView(R.id.register_note_layout)
    LinearLayout registerNoteLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.visiable)
    ImageView visiable;
    @BindView(R.id.visiable_layout)
    RelativeLayout visiableLayout;
    @BindView(R.id.reset_password)
    EditText resetPassword;
    @BindView(R.id.main_scrollview)
    ScrollView mainScrollview;
    @BindView(R.id.login_placeholder)
    TextView loginPlaceholder;
    @BindView(R.id.normal_placeholder)
    TextView normalPlaceholder;
    /**
     * Message value that a failed StateInfo carries; both the what 1 handler case and onNext code
     * 1 do nothing with such a result.
     */
    private static String REQUEST_FAIL = "request_fail";
    /**
     * Intent extra keys for the phone number and the registration code read in initView.
     */
    private final String NUMBER = "number";
    private String REGISTER_CODE = "register_code";
    /**
     * Result code sent to the caller on success, from handler case 2 or from onNext code 4.
     */
    public static final int REGISTER_SUCCESS = 1;
    /**
     * Assigned on the io thread inside confirmOnClick; the login threads and handler read it only
     * after that.
     */
    private AccountInfoManagement management;
    /**
     * Picks both the layout and the account call. 8 shows the registration note, 9 binds a phone,
     * 4 binds and then updates the password, 10 only updates it, and any other value logs in with
     * the registration code.
     */
    private int requestCode = -1;
    private AccountInfo accountInfo;
    /**
     * Set when a request is sent and cleared by a failure; while it is true, confirmOnClick sends
     * nothing.
     */
    private boolean lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);
        requestCode = getIntent().getIntExtra(Content.REQUEST_CODE, -1);
        initView();
    }

    @Override
    void initData() {

    }

    @Override
    void initView() {
        if (requestCode == 8) {
            registerNoteLayout.setVisibility(View.VISIBLE);
            normalPlaceholder.setVisibility(View.GONE);
            loginPlaceholder.setVisibility(View.VISIBLE);
        }
        // accountInfo starts with only the phone and registration code from the intent;
        // confirmOnClick fills in the password later.
        Intent intent = getIntent();
        accountInfo = new AccountInfo();
        accountInfo.phone = intent.getStringExtra(NUMBER);
        accountInfo.registerCode = intent.getStringExtra(REGISTER_CODE);
        // Tapping the field scrolls the form to its bottom after a short delay.
        resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeScrollView();
            }
        });
        visiableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isVisiable starts true. When it is true, the next tap reveals the text and shows
                // eye_on; when it is false, the tap masks the text again and shows eye_off.
                if (isVisiable) {
                    isVisiable = false;
                    visiable.setImageResource(R.drawable.eye_on);
                    resetPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable editable = resetPassword.getText();
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    Selection.setSelection(editable, editable.length());
                } else {
                    isVisiable = true;
                    visiable.setImageResource(R.drawable.eye_off);
                    resetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable editable = resetPassword.getText();
                    Selection.setSelection(editable, editable.length());
                }
                changeScrollView();
            }
        });
    }

    private void changeScrollView() {
        // Runs 100 ms later through handler. Scrolling by the view's own height is clamped by
        // ScrollView to the end of its content, so the form ends up at its bottom.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainScrollview.scrollTo(0, mainScrollview.getHeight());
            }
        }, 100);

    }


    private boolean isVisiable = true;

    public void backOnClick(View view) {
        finish();
    }

    /**
     * Created on the main thread with no Looper argument, so it runs on the main looper. Worker
     * threads send their results here so that views and preferences are touched on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 carries a registration result. Unless its message is REQUEST_FAIL it is
                // toasted. On success the login runs on a new thread and comes back as what 2; on
                // failure the lock is released.
                case 1:
                    StateInfo info = (StateInfo) msg.obj;
                    //注册并且创建账户
                    if (info.message.equals(REQUEST_FAIL)) {

                    } else {
                        Toast.makeText(getApplicationContext(), info.message, Toast.LENGTH_SHORT).show();
                        if (info.status) {
                            new Thread() {
                                @Override
                                public void run() {
                                    StateInfo info = management.login(accountInfo.phone, accountInfo.password, null);
                                    Message message = Message.obtain();
                                    message.obj = info;
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                            }.start();
                        } else {
                            lock = false;
                        }
                    }
                    break;
                case 2://注册后继续登录，同步登录信息
                    StateInfo info1 = (StateInfo) msg.obj;
                    // Only a successful StateInfo does anything here; a failed one leaves the
                    // screen open.
                    if (info1.status) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // The shopping session copies the account session id and registers
                                // Content.deviceToken off the main thread, and finish does not
                                // wait for this work.
                                ShoppingManagement.getInstance().setSessionID(AccountInfoManagement.getInstance().getSessionID());
                                ShoppingManagement.getInstance().registUmeng(Content.deviceToken);
                            }
                        }.start();
                        //登录成功后存储登录信息
                        SharedPreferences.Editor editor = getSharedPreferences("userInfo", 0).edit();
                        // These userInfo keys, and the easemob_info keys below, are copied
                        // straight from the login StateInfo.
                        editor.putString("username", info1.userName);
                        editor.putString("inventUrl", info1.inventUrl);
                        editor.putString("refer_code", info1.referCode);
                        editor.putString("nick_name", info1.nickName);
                        editor.apply();
                        //存储登录成功环信回传
                        SharedPreferences.Editor ease = getSharedPreferences("easemob_info", 0).edit();
                        ease.putString("easemob_username", info1.easemob_username);
                        ease.putString("easemob_password", info1.easemob_password);
                        ease.apply();

                        Content.collapseSoftInputMethod(SetPasswordActivity.this, resetPassword);
                        // The keyboard is collapsed first, and REGISTER_SUCCESS is the caller's
                        // signal that this path succeeded.
                        setResult(REGISTER_SUCCESS);
                        finish();
                    }
                    break;
            }
        }
    };


    public void confirmOnClick(View view) {
        // An empty field only shows a prompt; there is no return, so the rule check below still
        // runs.
        if (resetPassword.getText().toString().equals("")) {
            Content.showAccountToast(0, this, "请输入密码");
        }
        // The trimmed text must match Content.passwordRule; otherwise the format-error toast at
        // the end is shown.
        if (resetPassword.getText().toString().trim().matches(Content.passwordRule)) {
            {
                // lock blocks a second submit while a request is in flight; a failed request
                // clears it.
                if (!lock) {
                    lock = true;
                    // subscribeOn runs call on an io thread. An exception thrown there is
                    // delivered to onError on the main thread, which releases the lock.
                    Observable.create(new Observable.OnSubscribe<StateInfo>() {
                        @Override
                        public void call(Subscriber<? super StateInfo> subscriber) {
                            StateInfo info = null;
                            management = AccountInfoManagement.getInstance(SetPasswordActivity.this);
                            // Both password and confirmation take the same trimmed text, since the
                            // screen has a single field.
                            accountInfo.password = resetPassword.getText().toString().trim();
                            accountInfo.confirmation = resetPassword.getText().toString().trim();
                            switch (requestCode) {
                                case 9:
                                    info = management.bindPhone(accountInfo);
                                    break;
                                case 4:
                                    info = management.bindPhone(accountInfo);
                                    if (info.status) {
                                        // Code 4 sets the password only after bindPhone succeeds,
                                        // and passes the untrimmed field text here.
                                        info = management.updateUserPassword(resetPassword.getText().toString());
                                    }
                                    break;
                                case 10:
                                    info = management.updateUserPassword(accountInfo.password);
                                    break;
                                default:
                                    // Codes -1, 1, 8 and any other unlisted value log in with the
                                    // phone, registration code and password.
                                    info = management.loginWithPassword(accountInfo.phone, accountInfo.registerCode, accountInfo.password);
                                    break;
                            }
                            // The single result, which may be a failed StateInfo, reaches onNext
                            // on the main thread.
                            subscriber.onNext(info);

                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<StateInfo>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    lock = false;
                                    onBadNetwork();
                                }

                                @Override
                                public void onNext(StateInfo info) {

                                    // 1 registers, logs in on a plain thread and goes through
                                    // handler as what 2; 4 finishes with REGISTER_SUCCESS
                                    // when status is true; other codes go straight to handler as what 2,
                                    // which acts only when status is true.
                                    switch (requestCode) {
                                        // For code 1 the default login call above has already run.
                                        // A successful result then logs in again with
                                        // management.login on a plain thread and reaches handler
                                        // as what 2.
                                        case 1:
                                            //注册并且创建账户
                                            if (info.message.equals(REQUEST_FAIL)) {

                                            } else {
                                                if (info.status) {
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            StateInfo info = management.login(accountInfo.phone, accountInfo.password, null);
                                                            Message message = Message.obtain();
                                                            message.obj = info;
                                                            message.what = 2;
                                                            handler.sendMessage(message);
                                                        }
                                                    }.start();
                                                } else {
                                                    lock = false;
                                                }
                                            }
                                            break;
                                        case 4:
                                            // Code 4 finishes directly without storing any login
                                            // data.
                                            if (info.status) {
                                                setResult(REGISTER_SUCCESS);
                                                finish();
                                            } else {
                                                lock = false;
                                            }
                                            break;
                                        default:
                                            // Example: code 8 with an accepted password returns
                                            // status true, so the lock stays set and handler case
                                            // 2 stores the user data and finishes. With status
                                            // false the lock is cleared and case 2 does nothing.
                                            if (!info.status) {
                                                lock = false;
                                            }
                                            Message message = Message.obtain();
                                            message.obj = info;
                                            message.what = 2;
                                            handler.sendMessage(message);
                                            break;
                                    }
                                }
                            });
                }
            }
        } else {
            Content.showAccountToast(0, this, "密码格式不正确\n  请重新输入");
        }
    }

}
