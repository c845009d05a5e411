/*
 * Phone-number step of password recovery. nextOnClick validates the number and checks for a
 * running countdown (time below 60). If none is running, it requests a code on an IO thread; on
 * success it opens InputIdentifyingCodeActivity and starts a one-second countdown in count(). If a
 * countdown is running, it opens that screen directly with the seconds left. isRequestCode blocks
 * repeat taps while a request is pending. Editing the number cancels the countdown.
 * onActivityResult either closes with result 1 or syncs time from result 9.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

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

public class FindPasswordActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.phone_number)
    EditText phoneNumber;

    @BindView(R.id.main_scrollview)
    ScrollView mainScrollview;

    /**
     * Extra key for the phone number sent to the code screen.
     */
    private final String NUMBER = "number";


    /**
     * Set when a tap is accepted and reset on every exit path and request outcome, so one tap
     * sends at most one request.
     */
    private boolean isRequestCode = false;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * 60 means no countdown is running. Lower values are the seconds left before a new code may be
     * requested.
     */
    private int time = 60;
    @Override
    void initView() {

    }

    @Override
    void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_by_phone);
        ButterKnife.bind(this);
        init();
    }
    private void changeScrollView(){
        // The 100 ms delay runs the scroll after the tap is handled, then scrolls by the view's
        // height to reach the bottom.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mainScrollview.scrollTo(0, mainScrollview.getHeight());
            }
        }, 100L);
    }
    private void init(){
        phoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScrollView();
            }
        });

        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A changed number resets the countdown, so the next tap requests a code for the
                // new number.
                if(timerTask!=null){
                    timerTask.cancel();
                }

                time = 60;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void backOnClick(View view){
        //强制隐藏键盘
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                phoneNumber.getWindowToken(), 0);
        finish();
    }

    public void nextOnClick(View view){
        if(isRequestCode)
            return;
        isRequestCode = true;
        final String phone = phoneNumber.getText().toString();
        if (!RegexUtils.isMobileSimple(phoneNumber.getText())){
            isRequestCode = false;
            Content.showAccountToast(0,this,"请输入正确的手机号");
            return;
        }
        /*检查id请求是否已经发送过。如果已经发送过，则改为跳转，否则发送*/
        if(time==60){
            // A countdown at 60 means no code is pending, so a new one is requested.
            rx.Observable.create(new rx.Observable.OnSubscribe<StateInfo>() {
                @Override
                public void call(Subscriber<? super StateInfo> subscriber) {
                    subscriber.onNext(AccountInfoManagement.getInstance(FindPasswordActivity.this).passwordCode(phone.trim()));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StateInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    isRequestCode = false;
                    onBadNetwork();

                }

                @Override
                public void onNext(StateInfo s) {
                    isRequestCode = false;
                    // A false status shows an account-not-found toast and keeps the user on this
                    // screen.
                    if(s.status!=true){
                        Content.showAccountToast(0, FindPasswordActivity.this, "账户不存在\n请重新输入");
                    }else {
                        Intent i = new Intent(FindPasswordActivity.this, InputIdentifyingCodeActivity.class);
                        i.putExtra(NUMBER,phone);
                        i.putExtra(Content.REQUEST_CODE,2);
                        // Request code 1; the code screen's answer is handled in onActivityResult.
                        startActivityForResult(i, 1);
                        count();
                    }
                }
            });
        }else{
            // A countdown is running, so no new request is sent; the code screen gets the
            // remaining seconds under Content.TIME.
            isRequestCode = false;
            Intent i = new Intent(this, InputIdentifyingCodeActivity.class);
            i.putExtra(NUMBER,phone);
            i.putExtra(Content.TIME, time);
            i.putExtra(Content.REQUEST_CODE, 2);
            startActivityForResult(i,1);
        }
    }

    public void count(){
        timer = new Timer();

        // Runs on the Timer's own thread, not the main thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                time--;
                Log.d("time_find",""+time);
                // At zero the task resets time to 60 and cancels itself. Example: the first tick
                // at 0 s gives 59, the tick at 59 s gives 0, and the next tap then sends a new
                // request.
                while (time==0){
                    time = 60;
                    timerTask.cancel();
                    timerTask = null;
                }
            }
        };
        // No initial delay, then one tick per second.
        timer.schedule(timerTask,0,1000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from the code screen is passed on to this screen's caller, and this screen
        // closes.
        if(resultCode==1){
            setResult(1);
            finish();
        }else if(resultCode==9){
            // Result 9 returns the code screen's remaining seconds; -1 means its countdown ran out.
            int t = data.getIntExtra(Content.TIME,-1);
            if(t == -1){
                // Stop any countdown here too, so the next tap requests a new code.
                if(timerTask!=null){
                    timerTask.cancel();
                    timerTask = null;
                }
                time = 60;
            }else{
                time = t;
                // A countdown is started only if none is running, so two tasks never decrement
                // time together.
                if(timerTask==null){
                    count();
                }
            }
        }
    }


}
