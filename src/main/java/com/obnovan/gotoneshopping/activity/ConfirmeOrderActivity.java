/*
 * Shows the order confirmation screen and drives payment for it. onCreate binds views and starts a
 * worker thread that loads the order view and the usable coupon count from ShoppingManagement;
 * results come back through handler, whose message codes decide whether to build the whole screen
 * or only the address area. Tapping buy creates the order on another thread, then handler
 * dispatches to WeChat, UnionPay or an Alipay thread whose result returns through mHandler.
 * Address, new-address and voucher screens are opened for results, and onActivityResult reloads
 * what they change. confirmOrderAddressInfo, stateInfo, payWay and isUsePoint are shared between
 * these threads and callbacks.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obnovan.alipay.PayResult;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.ConfirmItemAdapter;
import com.obnovan.gotoneshopping.capability.models.AddressInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.DecimalFormat;

public class ConfirmeOrderActivity extends Activity {

    /**
     * Filled by ButterKnife.bind in onCreate; package-private because the binder assigns them
     * directly.
     */
    @BindView(R.id.person) TextView person;
    @BindView(R.id.tel_number) TextView telNumber;
    @BindView(R.id.address) TextView address;
    @BindView(R.id.id_number) TextView idNumber;

    @BindView(R.id.alipay_select) CheckBox alipaySelect;
    @BindView(R.id.weixin_select) CheckBox weixinSelect;
    @BindView(R.id.union_select) CheckBox unionSelect;

    @BindView(R.id.payway_linearlayout) LinearLayout paywayLinearlayout;
    @BindView(R.id.scroll_view) ScrollView scrollView;
    @BindView(R.id.total_price) TextView totalPrice;
    @BindView(R.id.purchase_now) TextView purchaseNow;
    @BindView(R.id.payway) TextView payway;
    @BindView(R.id.inner_total_price) TextView innerTotalPrice;
    @BindView(R.id.bottom_linearlayout) RelativeLayout bottomLinearlayout;

    private ConfirmItemAdapter confirmItemAdapter;
    /**
     * Order data from ShoppingManagement: product list, address, overseas flag, point total and
     * discount. Worker threads in initData, refreshData and onActivityResult replace it wholesale;
     * it is null until the first load completes, so buy and address clicks assume initData has
     * finished.
     */
    private ShoppingManagement.ConfirmOrderAddressInfo confirmOrderAddressInfo;

    @BindView(R.id.main_linearlayout) LinearLayout mainLinearlayout;
    @BindView(R.id.loading_panel) LinearLayout loadingPanel;

    @BindView(R.id.new_addredd_layout) RelativeLayout newAddreddLayout;
    @BindView(R.id.show_address_layout) RelativeLayout showAddressLayout;
    @BindView(R.id.weixin_layout) RelativeLayout weixinLayout;
    @BindView(R.id.vouchers_price) TextView vouchersPrice;
    @BindView(R.id.voucher_count) TextView voucherCount;
    @BindView(R.id.voucher_layout) RelativeLayout voucherLayout;
    @BindView(R.id.voucher_count_layout) RelativeLayout voucherCountLayout;

    /**
     * Result of the last getOrderId call. Once it is non-null an order has been requested, which
     * onResume uses to close this screen when the user comes back to it.
     */
    private StateInfo stateInfo;
    /**
     * Coupons that can be applied, from couponList().totalCanApply; zero or less hides the voucher
     * count row in initView.
     */
    private int voucherCountNumber;

    /**
     * WeChat API handle created with this activity; used to check that WeChat is installed and to
     * send pay requests.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private String ADDRESS_ID = "addressID";
    /**
     * Channel code passed to getOrderId. Starts as Alipay, is changed by the checkbox listener,
     * and is switched to the overseas Alipay code just before ordering an overseas cart.
     */
    private String payWay = "alipayapp";
    /**
     * Set by initView when the order has a point total; routes buy to the point branch and tells
     * the adapter to show points.
     */
    private boolean isUsePoint = false;
    /**
     * Stops buyBtnOnClick from starting a second order thread while one runs; each branch of that
     * thread resets it when done.
     */
    private boolean isClick = false;



    /**
     * Codes for mHandler, which only handles Alipay results; they share numbers with handler's
     * codes, but each handler only receives the messages sent to it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string returned by PayTask.pay into a status and a
                    // result part.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    Log.e("resultInfo",resultInfo + " end");

                    // Any status other than the success code, 8000 included, sends the user to the
                    // order list through payFailed.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccessful();
                    } else if(TextUtils.equals(resultStatus,"8000")){
                        payFailed();
                    } else{
                        payFailed();

                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(ConfirmeOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

    };



    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
     * by these.
     */
    private static final int REQUEST_NEW_ADDRESS = 1;
    private static final int REQUEST_ADDRESS_MANAGEMENT = 2;
    private static final int REQEUST_VOUCHER = 3;

    /**
     * Codes for handler, which takes results from worker threads and updates views on the main
     * thread.
     */
    private static final int MSG_RETURN_ORDER_VIEW = 1;
    private static final int MSG_RETURN_ORDER_ID = 2;
    private static final int MSG_TOAST_NO_ADDRESS = 3;
    private static final int MSG_REFRESH_ORDER_VIEW = 4;
    private static final int MSG_TOAST_POINT_PAY_RESULT = 5;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // First load finished: build the whole screen, then the product list.
                case MSG_RETURN_ORDER_VIEW:
                    initView();
                    initAdapter();
                    break;
                case MSG_RETURN_ORDER_ID:
                    // msg.obj is the StateInfo returned by getOrderId for a money payment.
                    final StateInfo info = (StateInfo)msg.obj;
                    // An empty server message is replaced with the generic loading error text so
                    // the failure toast does not show an empty string.
                    if (info.message.equals("")){
                        info.message = getString(R.string.loading_error_text);
                    }
                    // On success the order carries channel-specific data, picked by payWay:
                    // weixinInfo for WeChat, unionPayId for UnionPay, alipayData for the Alipay
                    // branch.
                    if (info.status){
                        if(payWay.equals("weixinapp")){
                            werixinPay(info);
                        }
                        else if(payWay.equals("unionpay")){
                            String spId = null;
                            String sysProvider = null;
                            // Hands the order's unionPayId to the UnionPay plug-in; spId and
                            // sysProvider are passed as null.
                            UPPayAssistEx.startPayByJAR(ConfirmeOrderActivity.this, PayActivity.class, spId, sysProvider, info.unionPayId, "01");
                        }else {
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(ConfirmeOrderActivity.this);
                                    // The second argument asks the Alipay SDK to show its loading
                                    // indicator while it works.
                                    String result = alipay.pay(info.alipayData, true);

                                    // The raw result string is posted to mHandler, which parses it
                                    // on the main thread.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }else{
                        Toast.makeText(ConfirmeOrderActivity.this, info.message, Toast.LENGTH_SHORT).show();
                        bottomLinearlayout.setEnabled(true);
                    }
                    break;
                case MSG_TOAST_NO_ADDRESS:
                    Toast.makeText(ConfirmeOrderActivity.this, getString(R.string.no_address), Toast.LENGTH_SHORT).show();
                    break;
                // Refreshes only the address area; the product list and prices keep their earlier
                // state. Reached after initData(true) and after returning from the new-address
                // form.
                case MSG_REFRESH_ORDER_VIEW:
                    initAddressView(confirmOrderAddressInfo.addressInfo);
                    loadingPanel.setVisibility(View.INVISIBLE);
                    mainLinearlayout.setVisibility(View.VISIBLE);
                    break;
                case MSG_TOAST_POINT_PAY_RESULT:
                    // stateInfo was set by the point branch of buyBtnOnClick just before this
                    // message was sent.
                    if (stateInfo.status){
                        paySuccessful();
                    }else{
                        Toast.makeText(ConfirmeOrderActivity.this, stateInfo.message, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // stateInfo is assigned only in the buy thread, so returning here after any order attempt
        // (paid, failed, or a payment app closed) finishes this activity.
        if (stateInfo != null){
            finish();
        }
    }

    /**
     * Static reference to the latest instance, set in onCreate.
     */
    public static Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirme_order);

        // Must run before initData, because the handler callbacks that follow write into the bound
        // views.
        ButterKnife.bind(this);

        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        context = this;

        // false selects the full-build path in handler.
        initData(false);
    }

    /**
     * Loads order data off the main thread. isInit true asks handler for an address-only refresh;
     * false asks for the full view and list build.
     */
    private void initData(final boolean isInit) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                confirmOrderAddressInfo = ShoppingManagement.getInstance().getOrderView();
                // Fetched in the same thread as the order view, so initView sees both values
                // together.
                voucherCountNumber = ShoppingManagement.getInstance().couponList().totalCanApply;
                if (!isInit){
                    handler.sendEmptyMessage(MSG_RETURN_ORDER_VIEW);
                }else{
                    handler.sendEmptyMessage(MSG_REFRESH_ORDER_VIEW);
                }

            }
        });
        thread.start();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same result code as backOnclick before finishing; super is still called
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(Content.RESULT_CONFIRM_ORDER_ACTIVITY);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Layout click handler. On a new thread it checks, in order: no address, overseas order
     * without an ID number, point order, then money payment by channel.
     */
    public void buyBtnOnClick(View view){
        if (!isClick){

            isClick = true;

            Thread thread = new Thread(){
              public void run() {
                  if (confirmOrderAddressInfo.addressInfo == null){ //还没有添加地址
                      handler.sendEmptyMessage(MSG_TOAST_NO_ADDRESS);
                      isClick = false;
                  }else if(confirmOrderAddressInfo.isAbord && confirmOrderAddressInfo.addressInfo.idNumber == null){
                      runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              initIDNumberDialog();
                          }
                      });
                      isClick = false;
                  }else if(isUsePoint){
                      if (!confirmOrderAddressInfo.isAbord){ //不是海淘的时候置idnumber为空值
                          confirmOrderAddressInfo.addressInfo.idNumber = null;
                      }
                      // Point orders pass null for the channel; the result goes to
                      // MSG_TOAST_POINT_PAY_RESULT instead of MSG_RETURN_ORDER_ID, so no payment
                      // app is started.
                      stateInfo = ShoppingManagement.getInstance().getOrderId(confirmOrderAddressInfo.addressInfo.addressId,null,confirmOrderAddressInfo.addressInfo.idNumber,null);
                      handler.sendEmptyMessage(MSG_TOAST_POINT_PAY_RESULT);
                      isClick = false;

                  }else{
                      if(payWay.equals("weixinapp")){
                          //检测是否安装微信
                          if (!msgApi.isWXAppInstalled()) {
                              runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      Toast.makeText(ConfirmeOrderActivity.this,"您没有安装微信", Toast.LENGTH_SHORT).show();
                                      // Here isClick is reset on the UI thread after the toast,
                                      // rather than in the worker.
                                      isClick = false;
                                  }
                              });
                          }else{
                              // The WeChat branch passes null for the ID number; initPayway hides
                              // the WeChat row for overseas carts.
                              stateInfo = ShoppingManagement.getInstance().getOrderId(confirmOrderAddressInfo.addressInfo.addressId,payWay,null,null);
                              Message message = Message.obtain();
                              message.obj = stateInfo;
                              message.what = MSG_RETURN_ORDER_ID;
                              handler.sendMessage(message);
                              isClick = false;
                          }
                      }else{
                          if (confirmOrderAddressInfo.isAbord){
                              // An overseas cart always orders with the overseas Alipay code,
                              // overriding a UnionPay choice too, and payWay keeps that value for
                              // later taps.
                              payWay = "alipayappex";
                              stateInfo = ShoppingManagement.getInstance().getOrderId(confirmOrderAddressInfo.addressInfo.addressId,payWay,confirmOrderAddressInfo.addressInfo.idNumber,null);
                          }else{
                              stateInfo = ShoppingManagement.getInstance().getOrderId(confirmOrderAddressInfo.addressInfo.addressId,payWay,null,null);
                          }
                          Message message = Message.obtain();
                          message.obj = stateInfo;
                          message.what = MSG_RETURN_ORDER_ID;
                          handler.sendMessage(message);
                          isClick = false;
                      }
                  }
              }
            };
            thread.start();

        }
    }

    /**
     * Duration in milliseconds of each shake step.
     */
    private int animationSecond = 100;
    /**
     * Set by the animation listener once the shake sequence has run out of steps.
     */
    private boolean isAnimationEnd = false;
    /**
     * Modal dialog asking for an ID number of 18 characters; a wrong length shakes the error text,
     * a right one stores the number on the current address and redraws it.
     */
    private void initIDNumberDialog(){
        final AlertDialog dlgconfirm = new AlertDialog.Builder(ConfirmeOrderActivity.this,R.style.MyDialog).create();
        View view = LayoutInflater.from(ConfirmeOrderActivity.this).inflate(R.layout.dialog_input_id_number, null);
        dlgconfirm.setView(view);
        dlgconfirm.show();
        dlgconfirm.setCanceledOnTouchOutside(false);
        final Button btn = (Button) view.findViewById(R.id.confirm);
        final TextView idNumberNotCorrect = (TextView) view.findViewById(R.id.id_number_not_correct);
        // First shake step moves the error text from -70 to 70 pixels sideways;
        // setAnimationListener chains the smaller steps after it.
        final TranslateAnimation animation = new TranslateAnimation(-70,70,0,0);
        animation.setDuration(animationSecond);
        final EditText idNumber = (EditText) view.findViewById(R.id.id_number);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed length is checked, so any 18 characters pass.
                if (idNumber.getText().toString().trim().length() != 18){
                    idNumberNotCorrect.setVisibility(View.VISIBLE);
                    idNumberNotCorrect.startAnimation(animation);
                    isAnimationEnd = false;
                    // Resetting the counter to 2 makes every wrong attempt replay the full shake
                    // sequence.
                    setListenerTime = 2;
                    setAnimationListener(animation,idNumberNotCorrect);
                }else{
                    // Kept only in memory on addressInfo and sent with the next overseas order.
                    confirmOrderAddressInfo.addressInfo.idNumber = idNumber.getText().toString().trim();
                    initAddressView(confirmOrderAddressInfo.addressInfo);
                    dlgconfirm.cancel();
                }
            }
        });
    }

    /**
     * Builds the expandable product list from confirmOrderAddressInfo.list and expands every group
     * so items show without a tap. Runs after initView, so isUsePoint is already set.
     */
    private void initAdapter(){
        ExpandableListView expandableList = (ExpandableListView) findViewById(R.id.comfirme_order_list);

        expandableList.setGroupIndicator(null);
        confirmItemAdapter = new ConfirmItemAdapter(this,confirmOrderAddressInfo.list);
        if (isUsePoint){
            confirmItemAdapter.setUsePoints(true);
        }
        expandableList.setAdapter(confirmItemAdapter);
        for(int i = 0;i < confirmItemAdapter.getGroupCount();i++){
            expandableList.expandGroup(i);
        }
    }

    /**
     * Shows the loaded content and chooses point mode or money mode from totalPoint: a non-blank
     * point total hides the payment choices and shows points; otherwise the checkboxes are set up
     * and the cart's total price is shown.
     */
    private void initView(){
        loadingPanel.setVisibility(View.INVISIBLE);
        mainLinearlayout.setVisibility(View.VISIBLE);
        if (voucherCountNumber <= 0){
            voucherCountLayout.setVisibility(View.GONE);
        }else{
            voucherCountLayout.setVisibility(View.VISIBLE);
            voucherCount.setText(String.format(getString(R.string.voucher_count),voucherCountNumber));
            vouchersPrice.setText("去选择");
        }

        //让scrollview从顶部开始
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the scroll position can take effect.
                scrollView.scrollTo(0,0);
            }
        });
        initAddressView(confirmOrderAddressInfo.addressInfo);
        if (!confirmOrderAddressInfo.totalPoint.trim().equals("")){
            paywayLinearlayout.setVisibility(View.GONE);
            setTotalPrice(confirmOrderAddressInfo.totalPoint + getString(R.string.image_points_format));
            purchaseNow.setText(getString(R.string.exchange_now));
            isUsePoint = true;
            bottomLinearlayout.setBackgroundResource(R.drawable.buy_by_point);
        }else{
            initPayway();
            // confirm_total_price is a format string filled with ShoppingManagement's totalPrice.
            setTotalPrice(String.format(getString(R.string.confirm_total_price),ShoppingManagement.getInstance().totalPrice));
            //注册用于完成微信支付后回到提交订单界面的类
            WXPayEntryActivity.setPaySuccessful(new WXPayEntryActivity.PaySuccessful() {
                @Override
                public void successful() {
                    paySuccessful();
                }
            });
        }

    }

    /**
     * Keeps the bottom bar price and the in-page price the same.
     */
    private void setTotalPrice(String price){
        totalPrice.setText(price);
        innerTotalPrice.setText(price);
    }

    /**
     * Hides WeChat for overseas carts, gives all three checkboxes one shared listener, then clicks
     * Alipay so it starts highlighted and payWay matches.
     */
    private void initPayway(){

        if(confirmOrderAddressInfo.isAbord){
            weixinLayout.setVisibility(View.GONE);
        }

        OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener();
        alipaySelect = (CheckBox)findViewById(R.id.alipay_select);
        weixinSelect = (CheckBox)findViewById(R.id.weixin_select);
        unionSelect = (CheckBox)findViewById(R.id.union_select);

        alipaySelect.setOnCheckedChangeListener(onCheckedChangeListener);
        weixinSelect.setOnCheckedChangeListener(onCheckedChangeListener);
        unionSelect.setOnCheckedChangeListener(onCheckedChangeListener);

        payway = (TextView)findViewById(R.id.payway);
        // performClick toggles the checkbox, which fires the listener and marks Alipay as chosen.
        alipaySelect.performClick();
    }



    /**
     * Highlights the touched checkbox and records its channel. It runs on both checking and
     * unchecking and ignores isChecked, so the last box touched counts as selected.
     */
    private class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            alipaySelect.setBackgroundResource(R.drawable.bar_shopping_no_selected);
            weixinSelect.setBackgroundResource(R.drawable.bar_shopping_no_selected);
            unionSelect.setBackgroundResource(R.drawable.bar_shopping_no_selected);
            if (buttonView == alipaySelect){
                payway.setText(getString(R.string.alipay_select2));
                payWay = "alipayapp";
            }else if (buttonView == weixinSelect){
                payway.setText(getString(R.string.weixin_select2));
                payWay = "weixinapp";
            }
            if(buttonView == unionSelect){
                payway.setText(getString(R.string.union_select2));
                payWay = "unionpay";
            }
            buttonView.setBackgroundResource(R.drawable.bar_shopping_selected);
        }
    }

    /**
     * Fills a WeChat PayReq from the order's weixinInfo (nonce, prepay id, timestamp, signature)
     * and sends it; the outcome comes back through the callback registered in initView.
     */
    private void werixinPay(StateInfo info){

        PayReq request = new PayReq();
        request.appId = "YOUR_WEIXIN_APP_ID";
        request.nonceStr = info.weixinInfo.noncestr;
        request.packageValue = "Sign=WXPay";
        request.partnerId = "YOUR_WEIXIN_PARTNER_ID";
        request.prepayId= info.weixinInfo.prepayid;
        request.timeStamp = info.weixinInfo.timestamp;
        request.sign= info.weixinInfo.sign;
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");

        msgApi.sendReq(request);
    }

    /**
     * Passes the current address id and the overseas flag; an address must exist, since
     * addressInfo is dereferenced.
     */
    public void manageAddressOnclick(View view){
        Intent intent = new Intent(ConfirmeOrderActivity.this, ManageAddressActivity.class);
        intent.putExtra(ADDRESS_ID,confirmOrderAddressInfo.addressInfo.addressId);
        intent.putExtra("is_from_abort",confirmOrderAddressInfo.isAbord);
        startActivityForResult(intent, REQUEST_ADDRESS_MANAGEMENT);
    }

    /**
     * Opens the new-address form with the overseas flag; on return onActivityResult reloads the
     * address whatever the result code.
     */
    public void addNewAddressOnClick(View view){
        Intent toNewddressActivity = new Intent(this,NewAddressActivity.class);
        toNewddressActivity.putExtra("isDeleteDefault",true);
        toNewddressActivity.putExtra("is_from_abort",confirmOrderAddressInfo.isAbord);
        startActivityForResult(toNewddressActivity, REQUEST_NEW_ADDRESS);
    }

    public void backOnclick(View view){
        setResult(Content.RESULT_CONFIRM_ORDER_ACTIVITY);
        finish();
    }

    /**
     * Step counter for the shake: values 2 to 6 each add a smaller swing, and any other value ends
     * the chain.
     */
    private int setListenerTime = 2;
    private void setAnimationListener(Animation animation, final TextView textView){
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each step starts where the last ended: 70 to -50, -50 to 35, 35 to -22, -22 to
                // 10, then 10 to 0, so the text comes to rest. After step 6 the counter reaches 7
                // and the default branch stops.
                switch (setListenerTime){
                    case 2:
                        animation = new TranslateAnimation(70,-50,0,0);
                        break;
                    case 3:
                        animation = new TranslateAnimation(-50,35,0,0);
                        break;
                    case 4:
                        animation = new TranslateAnimation(35,-22,0,0);
                        break;
                    case 5:
                        animation = new TranslateAnimation(-22,10,0,0);
                        break;
                    case 6:
                        animation = new TranslateAnimation(10,0,0,0);
                        break;
                    default:
                        isAnimationEnd = true;
                        break;
                }

                if (!isAnimationEnd){
                    animation.setDuration(animationSecond);
                    textView.setAnimation(animation);
                    animation.start();
                    // Each new animation gets its own listener so the chain continues; the counter
                    // advances after the next step is scheduled.
                    setAnimationListener(animation,textView);
                    setListenerTime++;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @OnClick(R.id.voucher_layout)
    public void voucherLayoutOnClick(){
        // Opens the voucher picker; a result of 1 makes onActivityResult reload the whole order
        // with the chosen discount.
        startActivityForResult(new Intent(ConfirmeOrderActivity.this, VouchersActivity.class).putExtra("request_voucher",true),REQEUST_VOUCHER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == REQUEST_ADDRESS_MANAGEMENT && resultCode == 1) // from management
        {

            // The returned address replaces the current one locally, with no reload from
            // ShoppingManagement.
            confirmOrderAddressInfo.addressInfo =  (AddressInfo)data.getSerializableExtra("address");
            initAddressView(confirmOrderAddressInfo.addressInfo);

        }
        else if(requestCode == REQUEST_NEW_ADDRESS){
            // Any return from the new-address form reloads the address from ShoppingManagement and
            // refreshes only the address area.
            loadingPanel.setVisibility(View.VISIBLE);
            mainLinearlayout.setVisibility(View.INVISIBLE);

            Thread thread = new Thread(){
              public void run() {
                  confirmOrderAddressInfo = ShoppingManagement.getInstance().getOrderAddressView();
                  handler.sendEmptyMessage(MSG_REFRESH_ORDER_VIEW);
              }
            };
            thread.start();
        }else if(resultCode == Content.RESULT_WEIXINPAY_TO_CONFIRM){
        // This result code closes the screen whatever the request code.
        finish();
        }else if(requestCode == REQEUST_VOUCHER && resultCode == 1){
            // Vouchers changed: hide the content and reload everything.
            loadingPanel.setVisibility(View.VISIBLE);
            mainLinearlayout.setVisibility(View.GONE);
            refreshData();

        }
    }

    /**
     * Reloads order data and coupons on a worker thread, then rebuilds view and list on the UI
     * thread; an empty product list counts as a load failure.
     */
    private void refreshData() {
        /**
         * 重新获取到商品的数据
         */
        new Thread(){
            @Override
            public void run() {
                ShoppingManagement shoppingManagement = ShoppingManagement.getInstance();
                confirmOrderAddressInfo = shoppingManagement.getOrderView() ;
                voucherCountNumber = ShoppingManagement.getInstance().couponList().totalCanApply;

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (confirmOrderAddressInfo.list.size() > 0){
                                initView();
                                initAdapter();
                                if (confirmOrderAddressInfo.discount != 0){
                                    // discount is negated before formatting with two decimals, so
                                    // -12.5 shows as -￥12.50; with this pattern -0.5 shows as
                                    // -￥.50, with no leading zero.
                                    vouchersPrice.setText("-￥" + new DecimalFormat("#.00").format(- confirmOrderAddressInfo.discount));
                                }else{
                                    vouchersPrice.setText("去选择");
                                }
                            }else{
                                Toast.makeText(ConfirmeOrderActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Opens the success screen with the formatted total (points or money, by the same test as
     * initView), the overseas flag and stateInfo's order id; stateInfo must already be set by the
     * buy flow.
     */
    private void paySuccessful(){
        Intent intent = new Intent(ConfirmeOrderActivity.this,PaySuccessfulActivity.class);
        if (!confirmOrderAddressInfo.totalPoint.trim().equals("")){
            intent.putExtra("total_price",String.format(getString(R.string.purchase_point),confirmOrderAddressInfo.totalPoint));
        }else{
            intent.putExtra("total_price",String.format(getString(R.string.purchase_price),ShoppingManagement.getInstance().totalPrice));
        }
        intent.putExtra("is_abord",confirmOrderAddressInfo.isAbord);
        intent.putExtra("order_id",stateInfo.orderId);
        startActivity(intent);
    }

    private void payFailed(){
        // Sends the user to the order list; on return, onResume finishes this screen because
        // stateInfo is already set.
        Intent intent = new Intent(ConfirmeOrderActivity.this, AllOrderActivity.class);
        intent.putExtra("reqeust_orderlist",0);
        startActivityForResult(intent,REQEUST_VOUCHER);
    }

    /**
     * Shows either the filled address card or the add-address prompt; the ID line appears only for
     * overseas orders that already carry an ID number.
     */
    private void initAddressView(AddressInfo addressInfo){
        if (addressInfo == null){
            showAddressLayout.setVisibility(View.GONE);
            newAddreddLayout.setVisibility(View.VISIBLE);
        }
        else{
            showAddressLayout.setVisibility(View.VISIBLE);
            newAddreddLayout.setVisibility(View.GONE);
            person.setText(getString(R.string.recevice_name) + addressInfo.fullName);
            telNumber.setText(addressInfo.telephone);

            if (addressInfo.idNumber != null && confirmOrderAddressInfo.isAbord){
                idNumber.setVisibility(View.VISIBLE);
                idNumber.setText(getString(R.string.confirm_id_number) + addressInfo.idNumber);
            }else{
                idNumber.setVisibility(View.GONE);
                idNumber.setText("");
            }


            if (addressInfo.provincial.trim().equals("")){
                // The full address is province, city, area and detail joined with no separators.
                address.setText(addressInfo.provincial + addressInfo.urban + addressInfo.areas + addressInfo.detailedAddress);
            }else {
                address.setText(addressInfo.provincial + addressInfo.urban + addressInfo.areas + addressInfo.detailedAddress);
            }
        }
    }
}
