/*
 * Sets a new password for the phone number and registration code taken from the launching intent.
 * confirmOnClick checks the trimmed input against Content.passwordRule, calls resetPassword on a
 * worker thread and sends the resulting StateInfo to handler. The handler runs on the main thread:
 * it hides the keyboard, shows the returned message, and on success closes with result 1. An eye
 * icon switches the field between hidden and plain text.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.AccountInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.helper.Content;

public class ResetPasswordActivity extends BaseActivity {
    private EditText resetPassword;
    private ScrollView mainScrollview;
    private ImageView visiable;
    /**
     * Extra keys used to read the phone number and registration code from the launching intent.
     */
    private final String NUMBER = "number";
    /**
     * Used here as the Message.what value for the reset result, not as an activity request code.
     */
    private final int REGISTER_SUCCESS = 1;
    private String REGISTER_CODE = "register_code";
    private AccountInfo accountInfo;
    private AccountInfoManagement management;
    /**
     * When a result carries this message, no toast is shown and the screen stays open.
     */
    private static String REQUEST_FAIL = "request_fail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initView();
    }

    @Override
    void initView() {
        Intent intent = getIntent();
        // Only phone and registerCode are set here; password and confirmation are filled in when
        // confirm is tapped.
        accountInfo = new AccountInfo();
        accountInfo.phone = intent.getStringExtra(NUMBER);
        accountInfo.registerCode = intent.getStringExtra(REGISTER_CODE);

        visiable = (ImageView) findViewById(R.id.visiable);
        mainScrollview = (ScrollView) findViewById(R.id.main_scrollview);
        resetPassword = (EditText) findViewById(R.id.reset_password);
        resetPassword.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                changeScrollView();
            }
        });
        findViewById(R.id.visiable_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor is moved back to the end after each input type change, so typing goes
                // on after the existing text.
                if(isVisiable){
                    isVisiable=false;
                    visiable.setImageResource(R.drawable.eye_on);
                    resetPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = resetPassword.getText();
                    Selection.setSelection(etable, etable.length());
                }else{
                    isVisiable=true;
                    visiable.setImageResource(R.drawable.eye_off);
                    resetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = resetPassword.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });
    }

    /**
     * true 时密码为隐藏状态，点击眼睛图标后切换为明文显示
     */
    boolean isVisiable = true;

    /**
     * 键盘弹起时，使得界面不被键盘遮挡
     */
    private void changeScrollView() {
        // The shared handler was created on the main thread, so the scroll runs there 100 ms after
        // the tap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainScrollview.scrollTo(0, mainScrollview.getHeight());
            }
        },100L);
    }

    @Override
    void initData() {

    }

    public void confirmOnClick(View view) {
        // The trimmed text is checked against the rule, and the same trimmed text is the password
        // that gets sent.
        if (resetPassword.getText().toString().trim().matches(Content.passwordRule)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    management = AccountInfoManagement.getInstance(ResetPasswordActivity.this);
                    accountInfo.password = resetPassword.getText().toString().trim();
                    // The user types the password only once, so confirmation is set to the same
                    // value.
                    accountInfo.confirmation = accountInfo.password;
                    StateInfo stateInfo = management.resetPassword(accountInfo);
                    Message message = Message.obtain();
                    message.what = REGISTER_SUCCESS;
                    message.obj = stateInfo;
                    handler.sendMessage(message);
                }
            }).start();
        } else {
            Toast.makeText(this, getString(R.string.password_rule), Toast.LENGTH_SHORT).show();
        }
    }

    public void backOnClick(View view) {
        finish();
    }

    /**
     * The handler is created while the activity is constructed, so it is bound to the main looper
     * and handleMessage can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REGISTER_SUCCESS) {
                Content.hideKeyboard(ResetPasswordActivity.this);
                StateInfo stateInfo = (StateInfo) msg.obj;
                // Any message other than request_fail is shown as a toast. Only a true status then
                // returns result 1 and closes; a false status leaves the screen open.
                if (!stateInfo.message.equals(REQUEST_FAIL)) {
                    Toast.makeText(getApplicationContext(), stateInfo.message, Toast.LENGTH_SHORT).show();
                    if (stateInfo.status) {
                        setResult(1);
                        finish();
                    }
                }
            }
        }
    };
}
