/*
 * Screen for entering a six-digit code sent to the phone number from the intent, with a countdown
 * before the resend button appears. requestCode picks the flow: 1 uses the register calls, 2 and 3
 * the password calls, and 4 the bind call, which skips verification and goes straight to
 * SetPasswordActivity. Network calls run on worker threads and report back through handler message
 * codes, so all UI changes happen on the main thread. A Timer posts a tick each second that counts
 * time down, and the remaining seconds are handed back to the caller on leaving.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.helper.Content;

import java.util.Timer;
import java.util.TimerTask;

public class InputIdentifyingCodeActivity extends BaseActivity {

    /**
     * Handler codes: 1 and 2 are also requestCode values, so a passed check can post what =
     * requestCode. 3 is the countdown tick, 4 a failed send and 5 a wrong code.
     */
    private final int MESSAGE_CODE_NOT_CORRECT = 5;
    private EditText identifyingCode;
    private String number;
    private final String NUMBER = "number";
    private final int REGISTER_SUCCESS = 1;
    private String REGISTER_CODE = "register_code";
    private String REQUEST_CODE = "request_code";
    /**
     * -1 when the intent has no REQUEST_CODE extra.
     */
    private int requestCode = -1;
    private String registerCode;
    private TextView resend;
    private TextView waitResend;
    private AlphaAnimation animation;


    /**
     * Seconds left before resend. It starts at 60 unless the intent carries Content.TIME; e.g. 42
     * resumes the countdown at 42.
     */
    private int time = 60;
    private Timer timer;
    private TimerTask timerTask;
    private ScrollView mainScrollview;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE_NOT_CORRECT:
                    Toast.makeText(InputIdentifyingCodeActivity.this, getString(R.string.register_code_not_correct), Toast.LENGTH_SHORT).show();
                    break;
                // Flow 1 passed: opens SetPasswordActivity with the code and number and waits for
                // its result.
                case REGISTER_SUCCESS:
                    Intent intent = new Intent(InputIdentifyingCodeActivity.this, SetPasswordActivity.class);
                    intent.putExtra(REGISTER_CODE, registerCode);
                    intent.putExtra(NUMBER, number);
                    startActivityForResult(intent, REGISTER_SUCCESS);
                    break;
                // Password flows land here, because nextOnClick rewrites 3 to 2 before posting.
                case 2:
                    Intent resetIntent = new Intent(InputIdentifyingCodeActivity.this, ResetPasswordActivity.class);
                    resetIntent.putExtra(REGISTER_CODE, registerCode);
                    resetIntent.putExtra(NUMBER, number);
                    startActivityForResult(resetIntent, REGISTER_SUCCESS);
                    break;
                // Each tick shows time and then decrements it. At time 1 the label fades out over
                // one second while showing 1, and time becomes 0. On the next tick the task is
                // cancelled, resend shows, the label hides and time ends at -1.
                case 3:
                    if (time <= 0) {
                        timerTask.cancel();
                        resend.setVisibility(View.VISIBLE);
                        waitResend.setVisibility(View.GONE);
                    }
                    if(time==1){
                       waitResend.setAnimation(animation);
                        animation.start();
                    }
                    waitResend.setText(time-- + "秒后重发");
                    break;
                // A send reported failure: show a fixed toast and close the screen.
                case 4:
                   Content.showAccountToast(0,InputIdentifyingCodeActivity.this,"此号码已注册\n请重新输入");
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_identifying_code);

        Intent intent = getIntent();
        requestCode = intent.getIntExtra(REQUEST_CODE, -1);
        number = intent.getStringExtra(NUMBER);
        // -1 stands for an absent extra, so only a present value replaces 60.
        if (intent.getIntExtra(Content.TIME, -1) != -1) {
            time = intent.getIntExtra(Content.TIME, -1);
        }
        initView();

    }

    @Override
    void initData() {

    }

    @Override
    void initView() {
        TextView phoneNumber = (TextView) findViewById(R.id.phone_number);
        resend = (TextView) findViewById(R.id.resend);
        waitResend = (TextView) findViewById(R.id.wait_resend);
        mainScrollview = (ScrollView) findViewById(R.id.main_scrollview);
        identifyingCode = (EditText) findViewById(R.id.identifying_code);
        // number needs at least 11 characters, or substring throws; e.g. 12345678901 shows "+86
        // 123 4567 8901".
        String phone = "+86 " + number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, 11);
        phoneNumber.setText(phone);
        // Fades from opaque to transparent over 1000 ms; it is started by the tick at time 1.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);

        identifyingCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the scroll view to its bottom 100 ms later while the soft keyboard is
                // requested.
                changeScrollView();
                Content.showSoftInputMethod(InputIdentifyingCodeActivity.this, (EditText) v);
            }
        });
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend appears only after the previous task cancelled itself at 0. Here the code
                // is sent, the countdown label returns and a new Timer restarts from 60.
                sendRegisterCode();
                resend.setVisibility(View.GONE);
                waitResend.setVisibility(View.VISIBLE);
                time = 60;
                count();
            }
        });
        count();
    }

    /**
     * Runs the network call off the main thread. For request codes other than 1, 2, 3 and 4, no
     * request is made and the default StateInfo is checked.
     */
    private void sendRegisterCode() {
        final AccountInfoManagement management = AccountInfoManagement.getInstance(InputIdentifyingCodeActivity.this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StateInfo stateInfo = new StateInfo();
                if (requestCode == 1) {
                    stateInfo = management.registerUserCode(number.trim());
                } else if (requestCode == 2 || requestCode == 3) {
                    stateInfo = management.passwordCode(number.trim());
                }else if(requestCode == 4){
                    stateInfo = management.bindPhone(number.trim());
                }
                // Only failures are posted; on success the countdown keeps running with no
                // message.
                if (!stateInfo.status) {
                    Message message = Message.obtain();
                    message.obj = stateInfo.message;
                    message.what = 4;
                    handler.sendMessage(message);
                }

            }
        }).start();
    }


    private void changeScrollView(){
        // The handler supplies the 100 ms delay and runs the scroll on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainScrollview.scrollTo(0,mainScrollview.getHeight());
            }
        },100);
    }
    public void backOnClick(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Returns the remaining seconds under Content.TIME with result code 9. The first tick runs at
     * once, so time is almost always below 60 here. A finished countdown leaves -1, the same value
     * onCreate treats as no extra.
     */
    private void back() {
        if (time < 60) {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putInt(Content.TIME, time);
            intent.putExtras(bundle);
            setResult(9, intent);
        }
        finish();
    }

    public void nextOnClick(View view) {
        new Thread() {
            @Override
            public void run() {
                // Read on the worker thread; only a code of exactly six characters is sent on,
                // anything else shows the wrong-code toast.
                registerCode = identifyingCode.getText().toString();
                if (registerCode.length() == 6) {
                    if (requestCode == 4) {
                        // Flow 4 skips verification and must start the next screen on the main
                        // thread, passing requestCode on with request code 4.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent intent = new Intent(InputIdentifyingCodeActivity.this, SetPasswordActivity.class);
                                    intent.putExtra(REGISTER_CODE, registerCode);
                                    intent.putExtra(NUMBER, number);
                                    intent.putExtra(REQUEST_CODE, requestCode);
                                    startActivityForResult(intent, 4);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else{
                        StateInfo stateInfo = new StateInfo();
                        // Flows 1 to 3 verify synchronously on this worker thread.
                        if (requestCode == 1) {
                            stateInfo = AccountInfoManagement.getInstance(InputIdentifyingCodeActivity.this).verifyRegisterCode(number.trim(), registerCode);
                        } else if (requestCode == 2 || requestCode == 3) {
                            stateInfo = AccountInfoManagement.getInstance(InputIdentifyingCodeActivity.this).verifyPasswordCode(number.trim(), registerCode);
                            // Turns 3 into 2 so the posted what opens the reset screen.
                            // requestCode stays 2 afterwards, which still picks passwordCode on
                            // resend.
                            requestCode = 2;
                        }
                        if (stateInfo.status) {
                            Message message = Message.obtain();
                            message.what = requestCode;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(MESSAGE_CODE_NOT_CORRECT);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(MESSAGE_CODE_NOT_CORRECT);
                }
            }
        }.start();
    }

    /**
     * Each call makes a new Timer whose first tick runs at once and then every 1000 ms. Ticks only
     * post code 3, so the handler does all the UI work.
     */
    public void count() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("time_input", time + "");
                handler.sendEmptyMessage(3);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from posting to the handler once the screen is gone.
        timerTask.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the next screen is passed up and closes this screen too; other
        // results, such as a plain back, leave it open.
        if (resultCode == REGISTER_SUCCESS) {
            setResult(REGISTER_SUCCESS);
            finish();
        }
    }
}
