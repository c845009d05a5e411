/*
 * Loads one saved address on a background thread, shows it for editing, then sends the edited copy
 * back through AccountInfoManagement. onCreate starts a thread that fetches every address and
 * posts MESSAGE_INIT to handler. The handler picks the entry at the intent's position and only
 * then calls initView, so all view setup waits for that load. initView fills the fields and wires
 * the province, city and district wheels (through setUpData) and the default switch. saveOnclick
 * checks the input, builds a new AddressInfo and posts its result back to the same handler. The
 * selection lives in the inherited mCurrentProviceName, mCurrentCityName and mCurrentDistrictName
 * fields, which onChanged, updateCities and updateAreas keep in step with the wheels.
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
import com.obnovan.gotoneshopping.capability.models.AddressesInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.GlideImageLoader;
import com.obnovan.gotoneshopping.widget.SwitchView;
import com.obnovan.gotoneshopping.widget.wheelview.OnWheelChangedListener;
import com.obnovan.gotoneshopping.widget.wheelview.WheelView;

import java.io.File;
import java.util.ArrayList;

public class EditAddressActivity extends AddressBaseActivity implements OnWheelChangedListener
        , View.OnFocusChangeListener,View.OnClickListener {
    /**
     * Result code sent to the caller when the back image is tapped, with no data intent; the
     * success path finishes without setting a result.
     */
    public static final int RESULT_MANAGE_ADDRESS_ACTIVITY_BACK = 2;
    @BindView(R.id.id_number)
    EditText idNumber;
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
    @BindView(R.id.id_province)
    WheelView viewProvince;

    @BindView(R.id.id_city)
    WheelView viewCity;

    @BindView(R.id.id_district)
    WheelView viewDistrict;
    @BindView(R.id.address_select_layout)
    LinearLayout addressSelectLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.IDCard_negative)
    SimpleDraweeView IDCardNegativeImage;
    @BindView(R.id.add_IDCard_positive)
    LinearLayout addIDCardPositive;
    @BindView(R.id.IDCard_positive)
    SimpleDraweeView IDCardPositiveImage;
    @BindView(R.id.add_IDCard_negative)
    LinearLayout addIDCardNegative;
    @BindView(R.id.id_card_layout)
    LinearLayout idCardLayout;
    /**
     * What codes the handler switches on: success and failure come from the save thread,
     * MESSAGE_INIT from the load thread.
     */
    private final int ADD_NEW_ADDRESS_SUCCESS = 1;
    private final int ADD_NEW_ADDRESS_FAILED = 2;
    private final int MESSAGE_INIT = 3;
    private StateInfo stateinfo;
    private AddressInfo addressInfo;
    private Dialog dlg;
    /**
     * Sent as the default flag on save: "1" after the switch is turned on, "0" after it is turned
     * off. It starts at "0" even when the loaded address is already default.
     */
    private String isDefault = "0";
    /**
     * Set when the loaded address has isDeleteDefault; from then on toggleToOff turns the switch
     * back on and shows a toast instead of clearing the flag.
     */
    private boolean initDefault = false;
    /**
     * Index into the loaded address list, from the "position" extra; -1 when the extra is absent.
     */
    private int position;
    /**
     * From the "is_from_abort" extra, default true. When true, the ID-number row and ID-card area
     * are shown, and saving needs an 18-character ID number unless isAccount is set.
     */
    private boolean isAbord;
    /**
     * From the "is_from_account" extra, default false; when true, saveOnclick skips the ID-number
     * length check.
     */
    private boolean isAccount;
    /**
     * File paths of the picked ID-card photos, set in onActivityResult. Each stays null until a
     * photo is picked, and then the matching image argument of the saved AddressInfo is null.
     */
    String IDCardPositive;
    String IDCardNegative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_address);
        ButterKnife.bind(this);
        position = getIntent().getIntExtra("position", -1);
        isAbord = getIntent().getBooleanExtra("is_from_abort", true);
        isAccount = getIntent().getBooleanExtra("is_from_account",false);
        // The address list is fetched off the main thread; the result comes back through handler,
        // so initView runs on the thread that owns the views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AddressesInfo addressesInfo = AccountInfoManagement.getInstance
                        (EditAddressActivity.this).getAddressesInfo();
                Message message = Message.obtain();
                message.obj = addressesInfo;
                message.what = MESSAGE_INIT;
                handler.sendMessage(message);
            }
        }).start();

    }

    @Override
    public void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);

        // addressInfo is set by the MESSAGE_INIT case just before this method runs.
        consigneeNameText.setText(addressInfo.fullName);
        telNumberText.setText(addressInfo.telephone);
        postalCodeText.setText(addressInfo.postcode);
        // Province, city and district are joined with no separator; for example "A", "B" and "C"
        // show as "ABC".
        provincialText.setText(addressInfo.provincial + addressInfo.urban + addressInfo.areas);
        detailedAddressText.setText(addressInfo.detailedAddress);
        idNumber.setText(addressInfo.idNumber);
        // The stored images load only when both URIs are present; with only one, neither is shown.
        if(addressInfo.IDCardNegative != null && addressInfo.IDCardPositive!=null){
            IDCardPositiveImage.setImageURI(Uri.parse(addressInfo.IDCardPositive));
            IDCardNegativeImage.setImageURI(Uri.parse(addressInfo.IDCardNegative));
        }
        // Seeds the selection fields from the saved address; setUpData later rewrites them from
        // the wheel positions.
        mCurrentProviceName = addressInfo.provincial;
        mCurrentCityName = addressInfo.urban;
        mCurrentDistrictName = addressInfo.areas;
        // Hides or shows the grandparent LinearLayout of the ID field, not the field alone.
        if(!isAbord){
            ((LinearLayout)idNumber.getParent().getParent()).setVisibility(View.GONE);
            idCardLayout.setVisibility(View.GONE);
        }else{
            ((LinearLayout)idNumber.getParent().getParent()).setVisibility(View.VISIBLE);
            idCardLayout.setVisibility(View.VISIBLE);
        }
        // setUpData uses addressInfo's region names, so it must run after addressInfo is set.
        setUpListener();
        setUpData();
        // Clicking or focusing any typed field closes the wheel panel and shows the ID-card area
        // again, undoing what a tap on provincialText does.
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

        // The region field opens the wheel panel instead of taking typed text. The soft keyboard
        // is hidden first, and the ID-card area is hidden while the panel is open.
        provincialText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                addressSelectLayout.setVisibility(View.VISIBLE);
                idCardLayout.setVisibility(View.GONE);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_MANAGE_ADDRESS_ACTIVITY_BACK,null);
                EditAddressActivity.this.finish();
            }
        });
        final SwitchView isDefaultSwitch = (SwitchView) findViewById(R.id.is_default);
        // A loaded default address starts with the switch on, and initDefault then keeps it on.
        if (addressInfo.isDeleteDefault) {
            isDefaultSwitch.toggleSwitch(addressInfo.isDeleteDefault);
            initDefault = true;
        }

        isDefaultSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // Each callback sets the switch state itself before updating isDefault.
                isDefaultSwitch.toggleSwitch(true);
                isDefault = "1";
            }

            @Override
            public void toggleToOff() {
                if (initDefault) {
                    isDefaultSwitch.toggleSwitch(true);
                    Toast.makeText(EditAddressActivity.this, getString(R.string.can_nott_cancel), Toast.LENGTH_SHORT).show();
                    return;
                }
                isDefaultSwitch.toggleSwitch(false);
                isDefault = "0";
            }
        });
    }

    /**
     * Checks the input, shows a progress dialog, then saves on a background thread. The ID check
     * applies only when isAbord is true and isAccount is false: an empty field gets the id_number
     * prompt, and any length other than 18 gets id_number_not_correct. The phone length is checked
     * on the untrimmed text and must be exactly 11.
     */
    public void saveOnclick(View view) {
        if (isAbord && !isAccount && idNumber.getText().toString().trim().length() != 18) {
            if (idNumber.getText().toString().trim().length() > 0)
                Toast.makeText(this, R.string.id_number_not_correct, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, R.string.id_number, Toast.LENGTH_LONG).show();
            return;
        }
        if (telNumberText.getText().length() != 11) {
            Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog ignores outside touches; the handler closes it on failure, and on success the
        // activity finishes.
        dlg = new Dialog(this, R.style.MyLoginDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialog_view = layoutInflater.inflate(R.layout.progress_dialog, null);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(dialog_view);
        dlg.show();
        // An empty postal code is sent as "000000".
        String zipCode = postalCodeText.getText().toString().trim();
        // A new AddressInfo keeps the loaded addressId and takes the region from the wheel
        // selection; only the district name is trimmed. Each picked photo path is turned into a
        // Base64 string by Content, or passed as null when no photo was picked.
        final AddressInfo addressInfo = new AddressInfo(this.addressInfo.addressId, consigneeNameText
                .getText().toString().trim(), telNumberText.getText().toString().trim(), idNumber.getText()
                .toString().trim(), zipCode.equals("") ? "000000" : zipCode, mCurrentProviceName,
                mCurrentCityName, mCurrentDistrictName.trim(), "", detailedAddressText.getText()
                .toString().trim(), null, IDCardPositive==null?null:Content.getInstance(this)
                .Bitmap2StrByBase64(IDCardPositive),IDCardNegative!=null?
                Content.getInstance(this).Bitmap2StrByBase64(IDCardNegative):null);
        new Thread() {
            @Override
            public void run() {
                // stateinfo is shared with the handler, which shows its message on failure.
                stateinfo = AccountInfoManagement.getInstance(EditAddressActivity.this)
                        .editAddressInfo(addressInfo, isDefault.trim());
                if (stateinfo.status) {
                    handler.sendEmptyMessage(ADD_NEW_ADDRESS_SUCCESS);
                } else {
                    handler.sendEmptyMessage(ADD_NEW_ADDRESS_FAILED);
                }
            }
        }.start();

    }

    /**
     * Wheel indexes of the saved region, filled by findSelectID. -1 means no match, and setUpData
     * then leaves that wheel where the rebuilds put it.
     */
    private int provinceNum = -1;
    private int cityNum = -1;
    private int districtNum = -1;

    /**
     * Created with the activity, so it handles messages on the main thread for both background
     * threads. Success finishes the activity; failure closes the dialog and shows
     * stateinfo.message; MESSAGE_INIT stores the entry at position and builds the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_NEW_ADDRESS_SUCCESS:
                    EditAddressActivity.this.finish();
                    break;
                case ADD_NEW_ADDRESS_FAILED:
                    dlg.dismiss();
                    Toast.makeText(EditAddressActivity.this, stateinfo.message, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_INIT:
                    AddressesInfo addressesInfo = (AddressesInfo) msg.obj;
                    EditAddressActivity.this.addressInfo = addressesInfo.addressList.get(position);
                    initView();
                    break;
            }
        }
    };

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == viewProvince) {
            updateCities();
        } else if (wheel == viewCity) {
            updateAreas();
        } else if (wheel == viewDistrict) {
            if (mDistrictDatasMap.get(mCurrentCityName) == null
                    || mDistrictDatasMap.get(mCurrentCityName).length == 0) {
                mCurrentDistrictName = "";
            } else {
                mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            }
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentCityName +
                    mCurrentDistrictName);
        }
        provincialText.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
    }

    /**
     * 添加change监听
     */
    private void setUpListener() {
        // 添加change事件
        viewProvince.addChangingListener(this);
        // 添加change事件
        viewCity.addChangingListener(this);
        // 添加change事件
        viewDistrict.addChangingListener(this);

    }

    /**
     * 设置省市变化显示
     */
    private void setUpData() {
        // initProvinceDatas fills mProvinceDatas and the city and district maps that findSelectID
        // and the wheels read, so it must run first.
        initProvinceDatas();
        findSelectID();
        viewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // Each wheel shows seven rows.
        viewProvince.setVisibleItems(7);
        viewCity.setVisibleItems(7);
        viewDistrict.setVisibleItems(7);
        // Both rebuilds reset their wheels to item 0; the saved indexes are applied only after
        // them.
        updateCities();
        updateAreas();
        if (provinceNum != -1) {
            viewProvince.setCurrentItem(provinceNum);
        }
        if (cityNum != -1) {
            viewCity.setCurrentItem(cityNum);
        }
        if (districtNum != -1) {
            viewDistrict.setCurrentItem(districtNum);
        }
    }

    /**
     * Searches the provinces, then that province's cities, then that city's districts for the
     * saved names, stopping at the first match at each level. Each index is set only when its name
     * matches, so a saved city missing from the list leaves cityNum and districtNum at -1.
     */
    private void findSelectID() {
        for (int i = 0; i < mProvinceDatas.length; i++) {
            if (addressInfo.provincial.equals(mProvinceDatas[i])){
                provinceNum = i;
                if (mCitisDatasMap.get(mProvinceDatas[i]) != null) {
                    for (int j = 0; j < mCitisDatasMap.get(mProvinceDatas[i]).length; j++) {
                        if (addressInfo.urban.equals(mCitisDatasMap.get(mProvinceDatas[i])[j])){
                            cityNum = j;
                            for (int k = 0; k < mDistrictDatasMap.get(mCitisDatasMap.get(mProvinceDatas[i])[j]).length; k++) {
                                if (addressInfo.areas.equals(mDistrictDatasMap.get(mCitisDatasMap.get(mProvinceDatas[i])[j])[k])){
                                    districtNum = k;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                break;
            }
        }
    }


    @OnClick(R.id.add_IDCard_positive)
    public void addIDCardPositiveOnclick(View view) {
        // Request code 100 with ID-card mode 0 stands for the front side; onActivityResult uses
        // the code to pick which image to fill.
        startCamera(100,0);
    }

    @OnClick(R.id.add_IDCard_negative)
    public void addIDCardNegativeOnclick(View view) {
        // Request code 101 with ID-card mode 1 stands for the back side.
        startCamera(101,1);
    }

    /**
     * Sets up the shared ImagePicker singleton for one cropped rectangular image, with the camera
     * offered. The crop frame and the output are both 315 by 200 dp converted to pixels. choice
     * becomes the request code, and isIdCard goes to setIsIdCard.
     */
    void startCamera(int choice,int isIdCard){
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setIsIdCard(isIdCard);
        imagePicker.setFocusWidth(Content.dip2px(this, 315));
        imagePicker.setFocusHeight(Content.dip2px(this, 200));
        imagePicker.setOutPutX(Content.dip2px(this, 315));
        imagePicker.setOutPutY(Content.dip2px(this, 200));
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, choice);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1004 is handled. The first picked item's path is kept and shown as a
        // file URI; request 100 fills the front image and 101 the back. Other codes, and null
        // data, change nothing.
        if(resultCode == 1004){
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                IDCardPositive = images.get(0).path;
                IDCardPositiveImage.setImageURI(Uri.fromFile(new File(IDCardPositive)));
            } else if(data != null && requestCode == 101){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                IDCardNegative = images.get(0).path;
                IDCardNegativeImage.setImageURI(Uri.fromFile(new File(IDCardNegative)));
            }
        }
    }
    /**
     * 根据当前的市，更新区WheelView信息
     */
    private void updateAreas() {
        // Resolves the city at the city wheel index from the current province's list, or "" when
        // the list is missing or empty. It then puts that city's districts on the district wheel,
        // using a single empty entry when there are none so areas[0] always exists. Finally it
        // resets the district to item 0 and refreshes the zip code for city plus district.
        int pCurrent = viewCity.getCurrentItem();
        String[] provinceCities = mCitisDatasMap.get(mCurrentProviceName);
        mCurrentCityName = provinceCities == null || provinceCities.length == 0 ? "" : provinceCities[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        if (areas == null || areas.length == 0) {
            areas = new String[]{
                    ""
            };
        }

        viewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        viewDistrict.setCurrentItem(0);
        mCurrentDistrictName = areas[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentCityName + mCurrentDistrictName);
    }


    /**
     * 根据当前的省，更新市WheelView信息
     */
    private void updateCities() {
        // Takes the province at the province wheel index and uses a single empty city when the map
        // has no entry for it. It resets the city wheel to item 0, then rebuilds the districts
        // through updateAreas.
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
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus switches the panels; losing focus does nothing.
        if(b){
            addressSelectLayout.setVisibility(View.GONE);
            idCardLayout.setVisibility(View.VISIBLE);
            Log.e("onFocusChange","onFocusChange");
        }
    }

    @Override
    public void onClick(View view) {
        // Runs on every click of a typed field and does the same panel switch as onFocusChange.
        addressSelectLayout.setVisibility(View.GONE);
        idCardLayout.setVisibility(View.VISIBLE);
        Log.e("onClick","onClick");
    }
}
