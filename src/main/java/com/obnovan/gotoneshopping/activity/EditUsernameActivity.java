/*
 * Lets the user change their nickname. initView pre-fills the field from the "userInfo"
 * preferences, using nick_name and falling back to username, and attaches a length filter. The
 * filter counts ASCII characters as 1 and other characters as 2, up to maxLen. Save trims the
 * input and rejects it if empty. Otherwise it hides the keyboard and sends the update on a
 * background thread. On success it finishes the screen and stores nick_name; on failure it shows
 * the returned message.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.helper.Content;

public class EditUsernameActivity extends BaseActivity {

    @BindView(R.id.have_new_message)
    View haveNewMessage;

    @BindView(R.id.message_center)
    RelativeLayout messageCenter;

    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.save)
    Button save;

    /**
     * Weighted limit used by filter: 20 allows, for example, 20 ASCII letters or 10 non-ASCII
     * characters.
     */
    private final int maxLen = 20;
    @Override
    void initView() {
        initSuper(haveNewMessage);
        // Both lookups default to an empty string, so if neither key is stored the field starts
        // empty.
        String temp = getSharedPreferences("userInfo", MODE_PRIVATE).getString("nick_name","");
        if (temp.equals(""))
            temp = getSharedPreferences("userInfo", MODE_PRIVATE).getString("username","");
        userName.setText(temp);
        // setFilters replaces the field's filter array, so this weighted filter is the only one in
        // effect.
        userName.setFilters(new InputFilter[]{filter});
        // Puts the cursor after the pre-filled text.
        userName.setSelection(temp.length());
    }

    @Override
    void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_username);
        // Binding must come before initView, which reads userName and haveNewMessage.
        ButterKnife.bind(this);
        initView();
    }





    @OnClick(R.id.save)
    public void saveOnClick() {
        // Whitespace-only input counts as empty: the error is shown on the field and no request is
        // sent.
        if (userName.getText().toString().trim().equals("")) {
            userName.setError("用户名不可为空");
        }
        else {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // The update is a blocking call, so it runs on a new thread, and every UI change goes
            // back through runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    // The trimmed text sent here is also the value stored as nick_name on success.
                    final StateInfo rst = AccountInfoManagement.getInstance(EditUsernameActivity.this).updateUserNickName(userName.getText().toString().trim());
                    if (rst.status) {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    String temp =  userName.getText().toString().trim();
                                    // Saving locally lets initView show the new name next time
                                    // without asking the server.
                                    getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("nick_name", temp).apply();

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(EditUsernameActivity.this, rst.message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                }
            }.start();
        }
    }

    @OnClick(R.id.message_center)
    public void messageCenterClick() {
        Intent intent = new Intent(this, MessageCenterActivity.class);
        startActivity(intent);
        // Opening the message center clears the unread marker on this screen and in the shared
        // Content flag.
        haveNewMessage.setVisibility(View.GONE);
        Content.have_new_message = false;
    }

    @Override
    public void backOnclick(View view) {
        Content.hideKeyboard(this);
        super.backOnclick(view);
    }

    @Override
    public void onBackPressed() {
        Content.hideKeyboard(this);
        super.onBackPressed();
    }



    /**
     * Returns the part of source that may be inserted; returning "" rejects the input. The count
     * covers the whole current text, then adds the new characters until the limit is passed.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            int dindex = 0;
            int count = 0;
            //前一部分文本长度,不包括正在输入的字符,非ASCII字符按2个长度计
            while (count <= maxLen && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            // The existing text already exceeds the limit, so nothing new is accepted.
            if (count > maxLen) {
                return "";
            }
            //结果未超，可以输入新键入的文本
            int sindex = 0;

            //新输入长度
            while (count <= maxLen && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            // The last counted character pushed past the limit, so it is dropped. Example: dest
            // holds 19 ASCII characters (count 19) and source is "ab". 'a' gives 20, 'b' gives 21
            // with sindex 2, and the method returns "a". A single non-ASCII character at count 19
            // gives 21 with sindex 1, so it returns "".
            if (count > maxLen) {
                //如果新结果大于总长度,则新输入一部分
                sindex--;
            }
            return source.subSequence(0, sindex);
        }
    };
}
