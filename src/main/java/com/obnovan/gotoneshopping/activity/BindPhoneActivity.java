/*
 * Binds a phone number to the account through a server call, then hands off to a code-entry
 * screen. A tap on next checks the number against RegexUtils.isMobileSimple and then calls
 * AccountInfoManagement.bindPhone on an io thread. A true status opens
 * InputIdentifyingCodeActivity with request code 4 and starts a one-second countdown in the shared
 * `time` field. While `time` is not 60, another tap skips the server and forwards the seconds left
 * instead. Editing the number cancels the countdown. onActivityResult either passes a registration
 * up or adopts the seconds the code screen reports back.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.RegexUtils;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.main_scrollview)
    ScrollView mainScrollview;

    public static final int RESULT_SUCCESS = 1;//注册成功
    /**
     * Result code compared in onActivityResult; it has the same value 1 as RESULT_SUCCESS, so a
     * child finishing with RESULT_SUCCESS counts as a completed registration.
     */
    private final int REGISTER_SUCCESS = 1;
    /**
     * Extra key under which the entered number is passed to InputIdentifyingCodeActivity.
     */
    private final String NUMBER = "number";

    /**
     * Set while a bind request is in flight so repeated taps on next are ignored; each early
     * return and both subscriber callbacks clear it again.
     */
    private boolean isRequestCode = false;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left before a new code may be requested; exactly 60 means no countdown is active and
     * is the only value that lets nextOnClick call the server.
     */
    private int time = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Posts three scrolls to the bottom of the scroll view, at 100, 200 and 300 ms, so the scroll
     * is applied again if the view's height changes within that window.
     */
    private void changeScrollView() {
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
    void initData() {
    }

    @Override
    void initView() {
        phoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScrollView();
            }
        });

        phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                changeScrollView();
            }
        });

        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changing the number abandons any running countdown, so the next tap on next
                // sends a fresh request for the new number.
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                time = 60;
                Log.e("sdf","sdfdsfsdf");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Handles the next button: validates the number, then either asks the server to bind it or, if
     * a countdown is still running, reopens the code screen without a new request.
     */
    public void nextOnClick(View view) {
        if (!isRequestCode) {
            isRequestCode = true;
            // The raw text is what goes to the code screen; only the server call trims it.
            final String phone = phoneNumber.getText().toString();
            // A number that fails the simple mobile pattern clears the guard and shows a toast
            // without sending any request.
            if (!RegexUtils.isMobileSimple(phoneNumber.getText())) {
                isRequestCode = false;
                Content.showAccountToast(0, this, "请输入正确的手机号");
                return;
            }

            if (time == 60) {
                Observable.create(new Observable.OnSubscribe<StateInfo>() {
                    @Override
                    public void call(Subscriber<? super StateInfo> subscriber) {
                        // Runs on an io thread; only onNext is emitted, so onCompleted is never
                        // reached.
                        subscriber.onNext(AccountInfoManagement.getInstance(BindPhoneActivity.this).bindPhone(phone.trim()));
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<StateInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                isRequestCode = false;
                                onBadNetwork();
                            }

                            @Override
                            public void onNext(StateInfo stateInfo) {
                                isRequestCode = false;
                                // A false status is reported as the number already being
                                // registered; only a true status opens the code screen and starts
                                // the countdown.
                                if (!stateInfo.status) {
                                    Content.showAccountToast(0, BindPhoneActivity.this, "此号码已注册\n请重新输入");
                                } else {
                                    Intent intent = new Intent(BindPhoneActivity.this, InputIdentifyingCodeActivity.class);
                                    intent.putExtra(NUMBER, phone);
                                    intent.putExtra(Content.REQUEST_CODE, 4);
                                    startActivityForResult(intent, 4);
                                    // Counting starts after the code screen is launched, so time
                                    // drops from 60 to 59 on the first tick and later taps take
                                    // the else branch.
                                    count();
                                }
                            }
                        });
            } else {
                // Countdown running: no new request is made and the seconds left go in
                // Content.TIME, e.g. with 42 seconds left the code screen receives 42 and can keep
                // counting.
                isRequestCode = false;
                Intent intent = new Intent(this, InputIdentifyingCodeActivity.class);
                intent.putExtra(NUMBER, phone);
                intent.putExtra(Content.TIME, time);
                intent.putExtra(Content.REQUEST_CODE, 4);
                startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * Schedules a task on a new Timer thread that subtracts one from time every second, starting
     * at once; when time reaches 0 it is set back to 60 and the task cancels itself, which returns
     * the screen to requesting mode.
     */
    public void count() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                time--;
                // The loop body runs at most once, since it sets time back to 60.
                while (time == 0) {
                    time = 60;
                    timerTask.cancel();
                    timerTask = null;
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    public void backOnClick(View view) {
        Content.collapseSoftInputMethod(this, phoneNumber);
        finish();
    }

    /**
     * Opens the service agreement in DesignerStoryActivity, passing its title and
     * Content.CUSTOMER_SERVICE_URL as the page to show.
     */
    public void serviceArgument(View view) {
        Intent intent = new Intent(this, DesignerStoryActivity.class);
        intent.putExtra("is_not_story", true);
        intent.putExtra("title", getString(R.string.service_agreement));
        intent.putExtra("iconUrl", Content.CUSTOMER_SERVICE_URL);
        startActivity(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A registration finished in the code screen is passed up to this screen's caller and this
        // screen closes.
        if (resultCode == REGISTER_SUCCESS) {
            setResult(REGISTER_SUCCESS);
            finish();
        } else if (resultCode == 9) {
            // Result 9 carries the code screen's remaining seconds, so data must be non-null here;
            // a missing extra yields -1.
            time = data.getIntExtra(Content.TIME, -1);
            if (time != -1) {
                // Only restarts counting when no task is running, so a second task is not started
                // on top of a live one.
                if (timerTask == null) {
                    count();
                }
            } else {
                // The code screen's countdown ran out, so the next tap requests a new code.
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                time = 60;
            }
        }
    }
}
