/*
 * Lets the user pick and crop a front and a back photo of an ID card, then uploads both with an
 * order id while a progress dialog is shown. Each add button configures the shared ImagePicker
 * singleton and starts ImageGridActivity with request code 100 for the front or 101 for the back.
 * onActivityResult stores the chosen file path and shows the image. saveOnClick needs both paths.
 * It runs the upload on an IO thread and, separately, a timed progress animation, and both report
 * back on the main thread. On success the activity sets result 101 and finishes; on failure the
 * server's message is shown as a toast.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;

import me.itangqi.waveloadingview.WaveLoadingView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IdCardUploadActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.IDCard_positive)
    ImageView IDCardPositiveImageview;
    @BindView(R.id.add_IDCard_positive)
    LinearLayout addIDCardPositive;
    @BindView(R.id.IDCard_negative)
    ImageView IDCardNegativeImageview;
    @BindView(R.id.add_IDCard_negative)
    LinearLayout addIDCardNegative;
    @BindView(R.id.id_card_layout)
    LinearLayout idCardLayout;
    /**
     * File path of the cropped front photo; it stays null until the picker returns one, and
     * saveOnClick refuses to upload while either path is null.
     */
    String IDCardPositive;
    String IDCardNegative;
    /**
     * Set in saveOnClick and reset only in the upload's onNext, so taps on save are ignored while
     * an upload is running.
     */
    boolean isLoading;
    /**
     * These four views live inside the upload dialog and are looked up once, when the dialog is
     * first built.
     */
    LinearLayout loadingView;
    LinearLayout successLayout;
    WaveLoadingView waveLoadingView;
    TextView text;
    /**
     * Read from the "order_id" intent extra and passed unchanged to the upload; it is null if the
     * caller gave no extra.
     */
    String orderId;
    Dialog dialog;
    /**
     * Written by the upload on the IO thread and read in onNext on the main thread; it carries the
     * result because the emitted item is null.
     */
    StateInfo stateInfo;
    @Override
    void initView() {

    }

    @Override
    void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_id_card);
        ButterKnife.bind(this);
        isLoading = false;
        // isLoading starts false, so the first tap on save can start an upload.
        orderId = getIntent().getStringExtra("order_id");
    }

    @OnClick(R.id.back)
    void backOnClick() {
        finish();
    }

    @OnClick(R.id.add_IDCard_positive)
    public void addIDCardPositiveOnclick(View view) {
        // The picker is a shared singleton, so both add methods set the full configuration each
        // time; otherwise settings left by the other side's pick would carry over.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The only setting that differs from the back-side picker, which passes 1 here.
        imagePicker.setIsIdCard(0);
        // The crop box and the saved output use the same 315 by 200 dp size, converted to pixels
        // by Content.dip2px.
        imagePicker.setFocusWidth(Content.dip2px(this, 315));   //裁剪框的宽度
        imagePicker.setFocusHeight(Content.dip2px(this, 200));  //裁剪框的高度
        imagePicker.setOutPutX(Content.dip2px(this, 315));//保存文件的宽度。单位像素
        imagePicker.setOutPutY(Content.dip2px(this, 200));//保存文件的高度。单位像素
        Intent intent = new Intent(IdCardUploadActivity.this, ImageGridActivity.class);
        // Request code 100 marks the front side when the result comes back in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.add_IDCard_negative)
    public void addIDCardNegativeOnclick(View view) {
        ImagePicker imagePicker1 = ImagePicker.getInstance();
        imagePicker1.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker1.setShowCamera(true);  //显示拍照按钮
        imagePicker1.setCrop(true);        //允许裁剪
        imagePicker1.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker1.setSelectLimit(1);    //选中数量限制
        imagePicker1.setMultiMode(false);
        imagePicker1.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker1.setIsIdCard(1);
        imagePicker1.setFocusWidth(Content.dip2px(this, 315));   //裁剪框的宽度
        imagePicker1.setFocusHeight(Content.dip2px(this, 200));  //裁剪框的高度
        imagePicker1.setOutPutX(Content.dip2px(this, 315));//保存文件的宽度。单位像素
        imagePicker1.setOutPutY(Content.dip2px(this, 200));//保存文件的高度。单位像素
        Intent intent1 = new Intent(IdCardUploadActivity.this, ImageGridActivity.class);
        // Request code 101 marks the back side in onActivityResult.
        startActivityForResult(intent1, 101);

    }

    @OnClick(R.id.save_layout)
    public void saveOnClick(View view) {
        // Both photos must be picked first; otherwise a toast is shown and nothing is uploaded.
        if (IDCardPositive == null || IDCardNegative == null) {
            Toast.makeText(this, R.string.id_card_photo, Toast.LENGTH_LONG).show();
            return;
        }
        if (!isLoading) {
            isLoading = true;
            // The dialog and its inner views are built once and reused by later saves.
            if (dialog == null) {
                dialog = new Dialog(IdCardUploadActivity.this, R.style.MyLoginDialog);
                LayoutInflater inflater = LayoutInflater.from(IdCardUploadActivity.this);
                View view1 = inflater.inflate(R.layout.uploading_dialog, null);
                // A touch outside the dialog does not cancel it, so the user cannot dismiss it
                // during the upload.
                dialog.setCanceledOnTouchOutside(false);

                dialog.setContentView(view1);
                waveLoadingView = (WaveLoadingView) view1.findViewById(R.id.waveLoadingView);
                text = (TextView) view1.findViewById(R.id.text);
                loadingView = (LinearLayout) view1.findViewById(R.id.loading_layout);
                successLayout = (LinearLayout) view1.findViewById(R.id.success_layout);
            }
            dialog.show();
            // subscribeOn(Schedulers.io()) runs this call off the main thread, so the blocking
            // upload and the Base64 encoding of both image files do not stall the UI.
            rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    Log.e("call", "call");

                    stateInfo = ShoppingManagement.getInstance().uploadIDCard(orderId, Content.getInstance(IdCardUploadActivity.this).Bitmap2StrByBase64(IDCardPositive)
                    ,Content.getInstance(IdCardUploadActivity.this).Bitmap2StrByBase64(IDCardNegative));

                    // The emitted item is null; onNext reads the outcome from the stateInfo field
                    // instead.
                    subscriber.onNext(null);
                    Log.e("callend", "callend");
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {

                    // On success the success layout is shown, the caller gets result code 101, and
                    // the activity closes; on failure only the dialog closes and the user can tap
                    // save again.
                    if (stateInfo.status) {
                        Log.e("onNext", "onNext");
                        isLoading = false;
                        successLayout.setVisibility(View.VISIBLE);
                        setResult(101);
                        dialog.dismiss();
                        finish();
                    } else {
                        isLoading = false;
                        dialog.dismiss();
                        Toast.makeText(IdCardUploadActivity.this, stateInfo.message, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //百分比增长
            rx.Observable.create(new rx.Observable.OnSubscribe<Integer>() {

                @Override
                public void call(Subscriber<? super Integer> o) {
                    try {
                        Thread.sleep(300);
                        for (int i = 1; i <= 18; i++) {
                            Thread.sleep(150);
                            o.onNext(Integer.valueOf(i));
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io()) // 工作线程（处理耗时操作）
                    .observeOn(AndroidSchedulers.mainThread()) // 显示结果（主线程）
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Integer integer) {
                            // Each step is worth 5 percent, so the values go from 5 to 90; for
                            // example, step 9 shows 45.
                            waveLoadingView.setProgressValue(integer * 5);
                            // The percentage is passed to the uploading_text format string with a
                            // percent sign already added, as in "45%".
                            text.setText(String.format(getString(R.string.uploading_text), integer * 5 + "%"));

                        }
                    });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1004 is handled; any other code leaves the stored paths and images
        // unchanged.
        if (resultCode == 1004) {
            if (data != null && requestCode == 100) {
                // The picker returns its selection under "extra_result_items"; only the first item
                // is used, since the select limit is 1.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                IDCardPositive = images.get(0).path;
                // The ImageView loads the cropped file straight from its local path.
                IDCardPositiveImageview.setImageURI(Uri.fromFile(new File(IDCardPositive)));

            } else if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                IDCardNegative = images.get(0).path;
                IDCardNegativeImageview.setImageURI(Uri.fromFile(new File(IDCardNegative)));
            }
        }
    }


}
