/*
 * Runs the registration screen for a phone number, which is stored in one EditText. nextOnClick
 * only continues once the agreement checkbox is ticked and the number passes
 * RegexUtils.isMobileSimple. It then checks on a worker thread whether the number belongs to a
 * deregistered account: if so, the user is sent to LoginActivity; if not, a verification code is
 * requested through RxJava and InputIdentifyingCodeActivity is opened. A countdown in `time`, run
 * by a Timer, is shared by count(), the text watcher and onActivityResult. While that countdown
 * runs, a new tap reopens the code screen with the seconds left and sends no new request.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.RegexUtils;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {

    /**
     * Request code used for the code-entry screen.
     */
    private final int REGISTER_SUCCESS = 1;

    /**
     * Intent extra key under which the phone number is passed on.
     */
    private final String NUMBER = "number";

    /**
     * Intent extra key; this class always puts the value 1 under it.
     */
    private String REQUEST_CODE = "request_code";

    private ScrollView mainScrollview;
    private EditText phoneNumber;

    /**
     * timerTask is non-null only while a countdown is running; the task clears it when it reaches
     * zero, and editing the number or a -1 result from the code screen clears it too.
     */
    private Timer timer;
    private TimerTask timerTask;

    LinearLayout shakeView;
    Animation operatingAnim;
    CheckBox ck_alreadyRead;
    boolean aleradyAggree = false;

    /**
     * A result code with two uses: it is expected back from the code screen, and it is passed on
     * to this activity's caller.
     */
    public static final int RESULT_SUCCESS = 1;

    /**
     * Set while a code request is being handled, so that repeated taps on next are ignored until
     * the request has an answer.
     */
    private boolean isRequestCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    /**
     * 键盘弹起时，使得界面不被键盘遮挡
     */
    private void changeScrollView() {
        // The scroll to the bottom is posted at 100, 200 and 300 ms, so it still ends at the
        // bottom if the layout keeps changing while the keyboard opens; each new Handler posts to
        // the main thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mainScrollview.scrollTo(0, mainScrollview.getHeight());
            }
        }, 100L);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                mainScrollview.scrollTo(0, mainScrollview.getHeight());
            }
        }, 200L);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                mainScrollview.scrollTo(0, mainScrollview.getHeight());
            }
        }, 300L);
    }

    @Override
    void initView() {
        mainScrollview = (ScrollView) findViewById(R.id.main_scrollview);
        phoneNumber = (EditText) findViewById(R.id.phone_number);
        shakeView = (LinearLayout) findViewById(R.id.ll_shake);
        // This shake animation plays on the agreement row when next is tapped before the box is
        // ticked.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake);
        ck_alreadyRead = (CheckBox) findViewById(R.id.ck_alreadyRead);
        OnChangClick onChangClick = new OnChangClick();
        ck_alreadyRead.setOnCheckedChangeListener(onChangClick);

        phoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeScrollView();
            }
        });

        phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                changeScrollView();
            }
        });

        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the number stops the running countdown and sets time back to 60, so
                // the next tap requests a fresh code instead of reusing the running countdown.
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                time = 60;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    void initData() {

    }

    public void nextOnClick(View view) {
        // Without agreement the tap only plays the shake animation; no validation or request takes
        // place.
        if (!aleradyAggree) {
            shakeView.startAnimation(operatingAnim);
            return;
        }

        // If isRequestCode is already true, a request is still pending and this tap does nothing.
        if (!isRequestCode) {//如果不是连续点击
            isRequestCode = true;

            final String phone = phoneNumber.getText().toString();

            if (!RegexUtils.isMobileSimple(phoneNumber.getText())) {
                // The flag is reset here, because an invalid number ends this attempt.
                isRequestCode = false;
                Content.showAccountToast(0, this, "请输入正确的手机号");
                return;
            }

            // A value of 60 means no countdown is running, so a new code must be requested; any
            // other value means a code was sent recently.
            if (time == 60) {
                new Thread() {
                    @Override
                    public void run() {
                        // The stored SHOW_UNREGISTER flag, true by default, is passed to
                        // checkRegister together with the dashboard user id and the phone number.
                        SharedPreferences preferences = getSharedPreferences("jj_login_manager", MODE_PRIVATE);
                        boolean isUnregister = preferences.getBoolean("SHOW_UNREGISTER", true);
                        String userName = ShoppingManagement.getInstance().dashboard().id;
                        StateInfo stateInfo = AccountInfoManagement.getInstance(RegisterActivity.this).checkRegister(userName, phone, isUnregister);
                        // A "200" code means the number belongs to a deregistered account;
                        // Looper.prepare gives this worker thread a looper, which the toast needs,
                        // and Looper.loop then keeps the thread serving it.
                        if (stateInfo.code.equals("200")) {
                            try {
                                //注销了账户
                                Looper.prepare();
                                Thread.sleep(3000);
                                Content.showAccountToast(1, RegisterActivity.this, "您的账号已恢复\n请使用验证码登录并重置密码.");
                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                startActivityForResult(intent, 2);
                                Looper.loop();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //没有注销账户
                            Observable.create(new Observable.OnSubscribe<StateInfo>() {
                                @Override
                                public void call(Subscriber<? super StateInfo> subscriber) {
                                    subscriber.onNext(AccountInfoManagement.getInstance(RegisterActivity.this).registerUserCode(phone.trim()));
                                }
                            })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<StateInfo>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            onBadNetwork();
                                            isRequestCode = false;
                                        }

                                        @Override
                                        public void onNext(StateInfo stateInfo) {
                                            isRequestCode = false;
                                            // A false status means the number is already
                                            // registered, so no code screen is opened.
                                            if (!stateInfo.status) {//新手机号已注册
                                                Content.showAccountToast(0, RegisterActivity.this, "此号码已注册\n请重新输入");
                                            } else {
                                                Intent intent = new Intent(RegisterActivity.this, InputIdentifyingCodeActivity.class);
                                                intent.putExtra(NUMBER, phone);
                                                intent.putExtra(REQUEST_CODE, 1);
                                                startActivityForResult(intent, REGISTER_SUCCESS);
                                                // The 60-second countdown starts as soon as the code
                                                // screen has been opened for a newly requested code.
                                                count();
                                            }
                                        }
                                    });
                        }
                    }
                }.start();
            } else {
                // In this case the countdown is still running: the code screen is reopened with
                // the remaining seconds under Content.TIME, and no new code is requested.
                isRequestCode = false;
                Intent intent = new Intent(this, InputIdentifyingCodeActivity.class);
                intent.putExtra(NUMBER, phone);
                intent.putExtra(Content.TIME, time);
                intent.putExtra(REQUEST_CODE, 1);
                startActivityForResult(intent, REGISTER_SUCCESS);
            }
        }
    }

    /**
     * Seconds left before a new code may be requested; 60 means idle. Both the timer thread and
     * the main thread change it.
     */
    private int time = 60;

    /**
     * count() cancels any previous Timer and starts a task that lowers time once a second, the
     * first time at once: starting from 60 it shows 59 immediately and reaches 0 about 59 seconds
     * later, when it resets time to 60, cancels itself and clears timerTask.
     */
    public void count() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                time--;
                if (time == 0) {
                    time = 60;
                    cancel();
                    timerTask = null;
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * This back handler hides the soft keyboard before closing; the backOnclick override below
     * only closes the screen.
     */
    public void backOnClick(View view) {
        Content.collapseSoftInputMethod(this, phoneNumber);
        finish();
    }

    /**
     * 返回头部
     */
    @Override
    public void backOnclick(View view) {
        finish();
    }

    /**
     * Shows the service agreement by opening DesignerStoryActivity with the is_not_story flag, a
     * title and Content.CUSTOMER_SERVICE_URL.
     */
    public void serviceArgument(View view) {
        Intent intent = new Intent(this, DesignerStoryActivity.class);
        intent.putExtra("is_not_story", true);
        intent.putExtra("title", getString(R.string.service_agreement));
        intent.putExtra("iconUrl", Content.CUSTOMER_SERVICE_URL);
        startActivity(intent);
    }

    //CheckBox的选中状态判定
    private class OnChangClick implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                aleradyAggree = true;
                ck_alreadyRead.setBackgroundResource(R.drawable.bar_shopping_selected);
            } else {
                aleradyAggree = false;
                ck_alreadyRead.setBackgroundResource(R.drawable.bar_shopping_no_selected);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the code screen reports success, this screen closes and passes RESULT_SUCCESS on to
        // its own caller.
        if (resultCode == RESULT_SUCCESS) {
            setResult(RESULT_SUCCESS);//返回到上一个界面
            finish();
        } else if (resultCode == 9) {
            // A 9 result carries the seconds left; getIntExtra gives -1 when the extra is missing.
            // For example, 42 with no task running sets time to 42, and count() continues the
            // countdown from there. If a task is still running, only time is overwritten, and that
            // task keeps lowering it.
            time = data.getIntExtra(Content.TIME, -1);
            if (time == -1) {
                // The code screen's countdown ran out, so the next tap requests a new code.
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                time = 60;
            } else if (timerTask == null) {
                count();
            }
        }
    }

}
