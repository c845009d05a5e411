/*
 * Form screen for entering a new delivery address. Province, city and district are picked from
 * three linked wheels. When isAbord is set, the form also asks for an ID number and front and back
 * ID card photos. Wheel changes cascade from province to city to district, and the combined name
 * is written into provincialText. Saving validates the fields, shows a blocking progress dialog
 * and sends the address from a background thread; a Handler then either finishes with a result
 * code or shows the error. Tapping or focusing a text field hides the wheel panel again.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.wheelviewapater.ArrayWheelAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.AddressInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.GlideImageLoader;
import com.obnovan.gotoneshopping.widget.SwitchView;
import com.obnovan.gotoneshopping.widget.wheelview.OnWheelChangedListener;
import com.obnovan.gotoneshopping.widget.wheelview.WheelView;

import java.io.File;
import java.util.ArrayList;

public class NewAddressActivity extends AddressBaseActivity implements OnWheelChangedListener, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Result codes returned to the caller: 1 after a successful save, 2 when the user leaves with
     * the back icon.
     */
    public static final int RESULT_MANAGE_ADDRESS_ACTIVITY = 1;
    public static final int RESULT_MANAGE_ADDRESS_ACTIVITY_BACK = 2;
    @BindView(R.id.consignee_name)
    EditText consigneeNameText;
    @BindView(R.id.telephone_number)
    EditText telNumberText;
    @BindView(R.id.postal_code)
    EditText postalCodeText;
    @BindView(R.id.provincial)
    EditText provincialText;
    @BindView(R.id.detailed_address)
    EditText detailedAddressText;
    @BindView(R.id.id_number)
    EditText idNumber;
    private Dialog dlg;
    private StateInfo stateinfo;
    /**
     * Message codes posted from the save thread to handler.
     */
    private final int ADD_NEW_ADDRESS_SUCCESS = 1;
    private final int ADD_NEW_ADDRESS_FAILED = 2;
    /**
     * Stays true until the address panel is first opened. That first open writes the wheels'
     * initial selection into the field.
     */
    private boolean isFirstLoadAddress = true;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.id_province)
    WheelView viewProvince;
    @BindView(R.id.id_city)
    WheelView viewCity;
    @BindView(R.id.id_district)
    WheelView viewDistrict;
    @BindView(R.id.address_select_layout)
    LinearLayout addressSelectLayout;
    @BindView(R.id.add_IDCard_positive)
    LinearLayout addIDCardPositive;
    @BindView(R.id.add_IDCard_negative)
    LinearLayout addIDCardNegative;
    @BindView(R.id.IDCard_positive)
    SimpleDraweeView IDCardPositiveImage;
    @BindView(R.id.id_card_layout)
    LinearLayout idCardLayout;
    @BindView(R.id.IDCard_negative)
    SimpleDraweeView IDCardNegativeImage;

    /**
     * Local file paths of the cropped ID card photos, null until a photo is picked. They are
     * passed through Bitmap2StrByBase64 only at save time.
     */
    String IDCardPositive, IDCardNegative;
    /**
     * Intent flags. isDeleteDefault forces this address to be the default. isAbord shows the ID
     * number and ID card sections. isAccount skips the ID number check on save.
     */
    private boolean isDeleteDefault, isAbord,isAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_address);

        ButterKnife.bind(this);
        // The flags are read only when the intent carries extras. Without extras all three stay
        // false, including isAbord, whose extra would otherwise default to true.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isDeleteDefault = bundle.getBoolean("isDeleteDefault", false);
            isAbord = getIntent().getBooleanExtra("is_from_abort", true);
            isAccount=getIntent().getBooleanExtra("is_from_account",false);

        }
        initView();
    }

    @Override
    public void initView() {
        ImageView imageViewBack = (ImageView) this.findViewById(R.id.back);
        setUpListener();
        setUpData();
        consigneeNameText.setOnClickListener(this);
        telNumberText.setOnClickListener(this);
        postalCodeText.setOnClickListener(this);
        detailedAddressText.setOnClickListener(this);

        idNumber.setOnClickListener(this);
        consigneeNameText.setOnFocusChangeListener(this);
        telNumberText.setOnFocusChangeListener(this);
        postalCodeText.setOnFocusChangeListener(this);
        detailedAddressText.setOnFocusChangeListener(this);
        idNumber.setOnFocusChangeListener(this);
        // The ID number row is hidden through its grandparent, so the field must stay nested two
        // levels inside a LinearLayout or this cast fails.
        if(!isAbord){//国内地址
                LinearLayout idNumberLayout= (LinearLayout) idNumber.getParent().getParent();
            idNumberLayout.setVisibility(View.GONE);
            idCardLayout.setVisibility(View.GONE);
        }else{
            idCardLayout.setVisibility(View.VISIBLE);
        }
        // 返回
        imageViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_MANAGE_ADDRESS_ACTIVITY_BACK, null);
                NewAddressActivity.this.finish();
            }
        });
        // 选择地址popWindow
        provincialText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                idCardLayout.setVisibility(View.GONE);
                addressSelectLayout.setVisibility(View.VISIBLE);
                // Only the first open copies the names chosen by setUpData into the field. Later
                // opens keep whatever onChanged last wrote.
                if (isFirstLoadAddress) {
                    provincialText.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                    isFirstLoadAddress = !isFirstLoadAddress;
                }
            }
        });
        // 默认
        final SwitchView switch_ = (SwitchView) this.findViewById(R.id.is_default);
        // With isDeleteDefault set, the switch starts on and isDefault is "1". toggleToOff below
        // then refuses to turn it off.
        if (isDeleteDefault) {
            isDefault = "1";
            switch_.toggleSwitch(true);
        }
        switch_.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn() {
                switch_.toggleSwitch(true);
                isDefault = "1";
            }

            @Override
            public void toggleToOff() {
                // While isDeleteDefault holds, switching off is reverted with a toast, so the
                // saved value stays "1".
                if (isDeleteDefault) {
                    switch_.toggleSwitch(true);
                    isDefault = "1";
                    Toast.makeText(NewAddressActivity.this, "该地址必须设为默认", Toast.LENGTH_SHORT).show();
                    ;
                } else {
                    switch_.toggleSwitch(false);
                    isDefault = "0";
                }
            }
        });
    }

    // 保存
    public void saveOnclick(View v) {
        // The trimmed ID number must be exactly 18 characters, but only when isAbord is set and
        // isAccount is not. An empty field and a wrong length get different messages.
        if (isAbord&&!isAccount&& idNumber.getText().toString().trim().length() != 18) {
            if (idNumber.getText().toString().trim().length() <= 0) {
                Toast.makeText(this, R.string.id_number, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.id_number_not_correct, Toast.LENGTH_SHORT).show();
            }
            return;
        } else if (telNumberText.getText().length() != 11) {
            // The phone check counts raw characters without trimming, so 11 digits plus a trailing
            // space is rejected. This branch only warns and does not save.
            Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
        } else {
            dlg = new Dialog(NewAddressActivity.this, R.style.MyLoginDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setContentView(view);
            dlg.show();
            // An empty postal code is sent as "000000". The district name is trimmed, but the
            // province and city names are passed as they are.
            String postalcode = postalCodeText.getText().toString().trim();
            // A side with no picked photo is passed as null to saveAddressInfo rather than
            // converted.
            final AddressInfo addressInfo = new AddressInfo(null, consigneeNameText.getText().toString().trim(), telNumberText.getText().toString().trim(),
                    idNumber.getText().toString().trim(), postalcode.equals("") ? "000000" : postalcode, mCurrentProviceName, mCurrentCityName, mCurrentDistrictName.trim(),
                    "", detailedAddressText.getText().toString().trim(), null, IDCardPositive == null ? null : Content.getInstance(this).Bitmap2StrByBase64(IDCardPositive),
                    IDCardNegative == null ? null : Content.getInstance(this).Bitmap2StrByBase64(IDCardNegative));

            // The save call runs off the main thread. stateinfo is written here before the message
            // is posted, and handler reads it afterwards.
            new Thread() {
                public void run() {
                    stateinfo = AccountInfoManagement.getInstance(NewAddressActivity.this).saveAddressInfo(addressInfo,
                            isDefault.trim());
                    if (stateinfo.status) {
                        handler.sendEmptyMessage(ADD_NEW_ADDRESS_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(ADD_NEW_ADDRESS_FAILED);
                    }

                }

                ;
            }.start();
        }
    }

    /**
     * handler is created when the activity is constructed on the main thread, so handleMessage
     * runs there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_NEW_ADDRESS_SUCCESS:
                    // On success the screen finishes with result 1. On failure the progress dialog
                    // is dismissed and the form stays open so the user can try again.
                    setResult(RESULT_MANAGE_ADDRESS_ACTIVITY, null);
                    NewAddressActivity.this.finish();
                    break;
                case ADD_NEW_ADDRESS_FAILED:
                    dlg.dismiss();
                    // A blank message from the save is shown as a generic network error toast;
                    // otherwise the returned message is shown as it is.
                    if (stateinfo.message.trim().isEmpty()) {
                        Toast.makeText(NewAddressActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewAddressActivity.this, stateinfo.message, Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }

        ;
    };
    /**
     * Default flag sent with the address, "1" or "0". It is kept as a string and trimmed on save.
     */
    private String isDefault = "0";

    private void setUpListener() {
        viewProvince.addChangingListener(this);
        viewCity.addChangingListener(this);
        viewDistrict.addChangingListener(this);
    }

    /**
     * The province data is loaded before its adapter is set. updateCities then fills the city and
     * district wheels and the current names from the province wheel's current item.
     */
    private void setUpData() {
        initProvinceDatas();
        viewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        viewProvince.setVisibleItems(7);
        viewCity.setVisibleItems(7);
        viewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    /**
     * The city is taken by the city wheel's index in the current province's list. A missing or
     * empty district list becomes one empty entry, so index 0 always exists.
     */
    private void updateAreas() {
        int pCurrent = viewCity.getCurrentItem();
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        mCurrentCityName = cities == null || cities.length == 0 ? "" : cities[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        if (areas == null || areas.length == 0) {
            areas = new String[]{""};
        }
        viewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        viewDistrict.setCurrentItem(0);
        mCurrentDistrictName = areas[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentCityName + mCurrentDistrictName);
    }

    /**
     * Reads the province by wheel index, resets the city wheel to 0 and refreshes the districts,
     * so a province change always lands on its first city and first district. A missing city list
     * becomes one empty entry.
     */
    private void updateCities() {
        int pCurrent = viewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        viewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        viewCity.setCurrentItem(0);
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each wheel only refreshes the wheels below it. Province rebuilds cities and districts,
        // city rebuilds districts, and district just updates the names and zip code. The field
        // text is rewritten after any change with no separators, e.g. "A" + "B" + "C" gives "ABC".
        if (wheel == viewProvince) {
            updateCities();
        } else if (wheel == viewCity) {
            updateAreas();
        } else if (wheel == viewDistrict) {
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentCityName + mCurrentDistrictName);
        }
        provincialText.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
    }

    @Override
    public void onClick(View v) {
        // Any tap on a text field closes the wheel panel and, when isAbord is set, brings the ID
        // card section back. onFocusChange does the same when focus arrives without a click.
        addressSelectLayout.setVisibility(View.GONE);
        if (isAbord) {
            idCardLayout.setVisibility(View.VISIBLE);
        }
        Log.e("onClick", "onClick");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            addressSelectLayout.setVisibility(View.GONE);
            if (isAbord) {
                idCardLayout.setVisibility(View.VISIBLE);
            }
            Log.e("onFocusChange", "onFocusChange");
        }
    }

    @OnClick(R.id.add_IDCard_positive)
    public void addIDCardPositiveOnclick(View v) {
        // Request codes 100 and 101 tell onActivityResult which side a photo is for. The second
        // argument reaches setIsIdCard as 0 for the front and 1 for the back.
        startCamera(100, 0);
    }

    @OnClick(R.id.add_IDCard_negative)
    public void addIDCardNegativeOnclick(View v) {

        startCamera(101, 1);
    }

    /**
     * Configures the ImagePicker instance from getInstance for one cropped rectangular photo of
     * 315x200 dp, converted to pixels for this screen's density. It then opens the picker grid,
     * expecting a result.
     */
    void startCamera(int requestCode, int isIdCard) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setIsIdCard(isIdCard);   //身份证
        imagePicker.setFocusWidth(Content.dip2px(this, 315));   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(Content.dip2px(this, 200));  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(Content.dip2px(this, 315));//保存文件的宽度。单位像素
        imagePicker.setOutPutY(Content.dip2px(this, 200));//保存文件的高度。单位像素

        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1004 with data carries a pick. The first item's path from
        // "extra_result_items" is kept and previewed, so a cancelled pick leaves any earlier photo
        // in place.
        if (resultCode == 1004) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                IDCardPositive = images.get(0).path;

                IDCardPositiveImage.setImageURI(Uri.fromFile(new File(IDCardPositive)));

            } else if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                IDCardNegative = images.get(0).path;
                IDCardNegativeImage.setImageURI(Uri.fromFile(new File(IDCardNegative)));

            }
        }

    }

}
