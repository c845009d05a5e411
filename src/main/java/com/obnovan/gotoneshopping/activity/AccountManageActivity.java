/*
 * Shows the signed-in user's account screen. On each resume it hides the content and starts a
 * loading animation. It then fetches dashboard state on an RxJava IO thread and, back on the main
 * thread, fills in the name, avatar and phone number and picks which password and phone rows to
 * show. In parallel, a background thread fetches the register status, stores it as a
 * SHOW_UNREGISTER flag in the "jj_login_manager" preferences, and posts a message so the handler
 * can show or hide the abandon-account row. Taps open other screens, several of them for a result,
 * and onActivityResult uses the request and result codes to refresh the view, upload a new avatar,
 * or pass the login result up and close.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountManageActivity extends BaseActivity {

    @BindView(R.id.abandon_account_view)
    RelativeLayout abandonView;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.address_manage)
    RelativeLayout addressManage;
    @BindView(R.id.exit)
    RelativeLayout exit;
    @BindView(R.id.have_new_message)
    View haveNewMessage;
    @BindView(R.id.message_center)
    RelativeLayout messageCenter;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.user_head)
    RelativeLayout userHead;
    @BindView(R.id.revision_password)
    RelativeLayout revisionPassword;
    @BindView(R.id.user_head_image)
    SimpleDraweeView userHeadImage;
    @BindView(R.id.edit_user_name)
    RelativeLayout editUserName;
    @BindView(R.id.user_account)
    TextView userAccount;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.account_layout)
    RelativeLayout accountLayout;
    @BindView(R.id.set_phone_layout)
    RelativeLayout setPhoneLayout;
    @BindView(R.id.set_password)
    RelativeLayout setPassword;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.middle)
    ImageView middle;
    @BindView(R.id.fore)
    ImageView fore;
    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;

    /**
     * Guards abandon and exit so only the first tap runs their body; nothing in this class sets it
     * back to true.
     */
    private boolean isOnclick = true;
    private boolean isViewLoaded = false;
    /**
     * Filled from the dashboard result in onNext and set true after a successful phone bind;
     * initView reads both to choose the visible rows.
     */
    private boolean hasPassword = false;
    private boolean hasPhone = false;
    /**
     * Read from the launching intent's "123@avatar" extra on every initView; used only when no
     * image has been picked on this screen.
     */
    String avatar;
    /**
     * Stays null until the image picker returns; afterwards its first item's path is both shown
     * and uploaded.
     */
    ArrayList<ImageItem> images;
    /**
     * Written on the IO thread in onResume and read on the main thread by initView (name, phone
     * number) and by abandonOnClick (user id).
     */
    StateInfo stateInfo;
    private final int REQUEST_FIND_BY_PHONE = 1;
    /**
     * Message code that checkRegisterStatus posts and the handler matches before it touches the
     * abandon row.
     */
    private static final int COMPLETED = 0;

    /**
     * Left empty; all loading for this screen starts in onResume.
     */
    @Override
    void initData() {
    }

    /**
     * 返回
     *
     * @param view 点击的视图
     */
    @OnClick(R.id.back)
    public void backOnClick(View view) {
        finish();
    }

    /**
     * 消息中心
     */
    @OnClick(R.id.message_center)
    public void messageCenterClick() {
        Intent intent = new Intent(this, MessageCenterActivity.class);
        startActivity(intent);
        // Clears both the local red dot and the shared static flag in Content, so the indicator is
        // gone once the message center has been opened.
        haveNewMessage.setVisibility(View.GONE);
        Content.have_new_message = false;
    }

    /**
     * 修改用户名
     */
    @OnClick(R.id.edit_user_name)
    public void editUserNameOnClick() {
        Intent intent = new Intent(this, EditUsernameActivity.class);
        startActivity(intent);
    }

    /**
     * 设置密码
     */
    @OnClick(R.id.set_password)
    public void setPasswordOnClick() {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        // The same value 10 is sent as the Content.REQUEST_CODE extra and used as the request
        // code.
        intent.putExtra(Content.REQUEST_CODE, 10);
        startActivityForResult(intent, 10);
    }

    /**
     * 设置手机号
     */
    @OnClick(R.id.set_phone_layout)
    public void setPhoneLayoutOnClick() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        // Request code 9: onActivityResult treats result code 1 from this screen as a successful
        // phone bind.
        startActivityForResult(intent, 9);
    }

    /**
     * 废弃账号信息
     *
     * @param view 废弃账号视图
     */
    @OnClick(R.id.abandon_account_view)
    public void abandonOnClick(View view) {
        if (isOnclick) {
            isOnclick = false;
            // The is_first_install flag is written with apply before the user confirms, so it is
            // set even if the dialog is cancelled.
            final SharedPreferences.Editor edit = getSharedPreferences("jj_login_manager",
                    Context.MODE_PRIVATE).edit();
            // Copied into a final local so the worker thread below can use it after stateInfo is
            // replaced by a later resume.
            final String userId = stateInfo.id;
            edit.putBoolean("is_first_install", true);
            edit.apply();

            final AlertDialog dlgconfirm = new AlertDialog.Builder(AccountManageActivity.this, R.style.MyDialog).create();
            View confirmView = LayoutInflater.from(AccountManageActivity.this).inflate(R.layout.message_confirm_delete_dialog, null);
            ((TextView) confirmView.findViewById(R.id.confirmDelte_text)).setText(getString(R.string.confirm_abandon));

            dlgconfirm.setView(confirmView);
            dlgconfirm.show();
            // Outside taps do not dismiss the dialog, so only the confirm and cancel texts close
            // it.
            dlgconfirm.setCanceledOnTouchOutside(false);
            ((TextView) confirmView.findViewById(R.id.confirm_delete_text)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // unRegist is a blocking call, so it runs on its own thread rather than the
                    // click handler's main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            final StateInfo info = AccountInfoManagement.getInstance(AccountManageActivity.this).unRegist(userId);
                            // Only the code "200" counts as success; any other code shows the
                            // server's msg in a toast on the UI thread and closes the confirm
                            // dialog.
                            if (info.code.equals("200") == true) {
                                AccountInfoManagement.getInstance(AccountManageActivity.this).logout();
                                Content.isJustLogin = true;
                                // Runs on the worker thread, where clearUserInfo's synchronous
                                // commit does not block the UI.
                                clearUserInfo();
                                dlgconfirm.cancel();
                                // Gives this worker thread its own message queue so the reminder
                                // dialog can be created and shown from it; Looper.loop below then
                                // keeps this thread processing that dialog's events.
                                Looper.prepare();
                                final AlertDialog dialog = new AlertDialog.Builder(AccountManageActivity.this, R.style.MyDialog).create();
                                View reminderView = LayoutInflater.from(AccountManageActivity.this).inflate(R.layout.message_reminder, null);
                                ((TextView) reminderView.findViewById(R.id.confirmDelte_text)).setText(getString(R.string.unregister_reminder_success));
                                dialog.setView(reminderView);
                                dialog.show();
                                dialog.setCanceledOnTouchOutside(false);
                                ((TextView) reminderView.findViewById(R.id.confirm_delete_text)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Starting the login screen and closing the dialog are
                                        // posted to the main thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(AccountManageActivity.this, LoginActivity.class);
                                                // Request code 2: onActivityResult passes login's
                                                // result code on as this screen's result and
                                                // finishes.
                                                startActivityForResult(intent, 2);
                                                dialog.cancel();
                                            }
                                        });
                                    }
                                });
                                Looper.loop();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AccountManageActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                                        dlgconfirm.cancel();
                                    }
                                });
                            }
                        }
                    }.start();
                }
            });
            ((TextView) confirmView.findViewById(R.id.cancel_delete_text)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlgconfirm.cancel();
                }
            });
        }
    }

    /**
     * 退出
     *
     * @param view 退出
     */
    @OnClick(R.id.exit)
    public void exitOnClick(View view) {
        if (isOnclick) {
            isOnclick = false;
            final SharedPreferences.Editor edit = getSharedPreferences("jj_login_manager",
                    Context.MODE_PRIVATE).edit();
            edit.putBoolean("is_first_install", true);
            edit.apply();
            // Logout and clearing the stored user info happen on a worker thread; only the launch
            // of login with request code 2 is posted back to the UI thread.
            new Thread() {
                @Override
                public void run() {
                    AccountInfoManagement.getInstance(AccountManageActivity.this).logout();
                    Content.isJustLogin = true;
                    clearUserInfo();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(AccountManageActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 2);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 修改密码，进行重置
     */
    @OnClick(R.id.revision_password)
    public void revisionPasswordOnClick() {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        intent.putExtra(Content.REQUEST_CODE, 1);
        startActivityForResult(intent, 1);
    }

    /**
     * 用户头像
     */
    @OnClick(R.id.user_head)
    public void userHeadOnClick() {
        // ImagePicker is a shared singleton, so every option is set again here before each pick
        // rather than relying on earlier settings.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(false);//是否按矩形区域保存
        imagePicker.setSelectLimit(1);//选中数量限制
        imagePicker.setMultiMode(false);//是否多选
        imagePicker.setIsIdCard(-1);//判定证件种类 -1代表不识别
        imagePicker.setStyle(CropImageView.Style.CIRCLE);//裁剪框的形状
        imagePicker.setFocusWidth(500);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(500);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(200);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(200);//保存文件的高度。单位像素
        Intent intent = new Intent(this, ImageGridActivity.class);
        // Request code 100: the picker's result code 1004 with "extra_result_items" is handled in
        // onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        // Must follow setContentView so the bound ids already exist in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Content.hideKeyboard(this);
        // Both are hidden on every resume: the handler re-shows the abandon row once the register
        // status is known, and initView re-shows the main layout once the dashboard arrives. The
        // two background tasks can finish in either order.
        abandonView.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        checkRegisterStatus();
        startLoading(background, middle, fore);
        // Emits a single StateInfo and never calls onCompleted; an exception thrown by dashboard()
        // reaches onError, which switches to the bad-network state.
        Observable.create(new Observable.OnSubscribe<StateInfo>() {
            @Override
            public void call(Subscriber<? super StateInfo> subscriber) {
                //进行耗时操作
                    stateInfo = ShoppingManagement.getInstance().dashboard();
                // stateInfo is assigned before emitting, so initView on the main thread reads the
                // same object that onNext receives.
                subscriber.onNext(stateInfo);
            }
        }).subscribeOn(Schedulers.io())//指定耗时操作在IO线程执行
                .observeOn(AndroidSchedulers.mainThread())//指定结果在主线程执行
                .subscribe(new Subscriber<StateInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onBadNetwork();
                    }

                    @Override
                    public void onNext(StateInfo info) {
                        hasPassword = info.hasPassword;
                        // info.phone is a flag for whether a phone is bound; it is not the number,
                        // which comes from phoneNumber.
                        hasPhone = info.phone;
                        initView();
                    }
                });
    }

    @Override
    void initView() {
        // Stops the loading animation started in onResume before the content is shown.
        loadingFinish();
        mainLayout.setVisibility(View.VISIBLE);
        isViewLoaded = true;
        initSuper(haveNewMessage); //基础视图初始化
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        // setRoundAsCircle makes the avatar draw as a circle rather than with the 5-pixel corner
        // radius.
        roundingParams.setRoundAsCircle(true);
        userHeadImage.getHierarchy().setRoundingParams(roundingParams);
        Intent intent = getIntent();
        avatar = intent.getStringExtra("123@avatar");
        // An empty nickname falls back to the account's user name, e.g. nickName "" and userName
        // "u1" shows "u1".
        userName.setText(stateInfo.nickName.equals("") ? stateInfo.userName : stateInfo.nickName);
        // A freshly picked local file takes precedence over the avatar URL from the intent; an
        // empty URL leaves the image as it is.
        if (images != null) {
            userHeadImage.setImageURI(Uri.fromFile(new File(images.get(0).path)));
        } else {
            if (!avatar.equals("")) {
                userHeadImage.setImageURI(Uri.parse(avatar));
            }
        }
        userAccount.setText(stateInfo.phoneNumber);
        if (hasPassword) {
            revisionPassword.setVisibility(View.VISIBLE);
            setPassword.setVisibility(View.GONE);
        } else {
            revisionPassword.setVisibility(View.GONE);
            setPassword.setVisibility(View.VISIBLE);
        }

        // With no phone bound, both password rows are hidden whatever hasPassword says, e.g.
        // hasPassword true and hasPhone false leaves only the set-phone row visible.
        if (hasPhone) {
            accountLayout.setVisibility(View.VISIBLE);
            setPhoneLayout.setVisibility(View.GONE);
        } else {
            accountLayout.setVisibility(View.GONE);
            setPhoneLayout.setVisibility(View.VISIBLE);
            revisionPassword.setVisibility(View.GONE);
            setPassword.setVisibility(View.GONE);
        }
    }

    /**
     * 收货地址管理
     */
    @OnClick(R.id.address_manage)
    public void addressManageOnClick() {
        Intent intent = new Intent(this, ManageAddressActivity.class);
        // Tells the address screen it was opened from the account page.
        intent.putExtra("is_from_account", true);
        startActivity(intent);
    }

    /**
     * Removes every key in "userInfo" with a synchronous commit; it is called only from worker
     * threads.
     */
    private void clearUserInfo() {
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login screen's result is passed up unchanged, and this screen then closes whatever
        // that result was.
        if (requestCode == 2) {
            setResult(resultCode);
            finish();
        } else {
            // Result code 1004 comes from the image picker; it counts only with request code 100
            // and non-null data, and anything else shows a "no data" toast.
            if (resultCode == 1004) {
                if (data != null && requestCode == 100) {
                    images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // Redraws at once so the picked file appears before the upload below finishes.
                    initView();
                    new Thread() {
                        @Override
                        public void run() {
                            // The picked file is Base64-encoded by Content and uploaded on a
                            // worker thread; the call's return value is not used.
                            AccountInfoManagement.getInstance(AccountManageActivity.this).updateUserAvatar(Content.getInstance(AccountManageActivity.this).Bitmap2StrByBase64(images.get(0).path));
                        }
                    }.start();
                } else {
                    Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 9 && resultCode == 1) {
                Toast.makeText(this, "手机号设置成功", Toast.LENGTH_SHORT).show();
                hasPhone = true;
                // A successful phone bind also sets hasPassword, so initView shows the
                // reset-password row instead of set-password.
                hasPassword = true;
                initView();
            }
        }
    }

    /**
     * Created without a Looper argument during field initialisation, so it is tied to the main
     * thread that builds the activity, and handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COMPLETED) {
                SharedPreferences sp = getSharedPreferences("jj_login_manager", Context.MODE_PRIVATE);
                // A missing key defaults to true, so the abandon row shows until a status has been
                // stored as false.
                if (sp.getBoolean("SHOW_UNREGISTER", true)) {
                    abandonView.setVisibility(View.VISIBLE);
                } else {
                    abandonView.setVisibility(View.GONE);
                }
            }
        }
    };

    public void checkRegisterStatus() {
        final SharedPreferences sharedPreferences = getSharedPreferences("jj_login_manager", Context.MODE_PRIVATE);
        new Thread() {
            @Override
            public void run() {
                // An androidStatus of "0" enables the abandon row; any other value hides it.
                if (AccountInfoManagement.getInstance(AccountManageActivity.this).getRegisterStatus().androidStatus.equals("0")) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("SHOW_UNREGISTER", true);
                    edit.apply();
                } else {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("SHOW_UNREGISTER", false);
                    edit.apply();
                }
                // apply updates the in-memory preferences immediately, so the handler reading the
                // flag after this message sees the new value.
                Message msg = new Message();
                msg.what = COMPLETED;
                handler.sendMessage(msg);
            }
        }.start();
    }
}
