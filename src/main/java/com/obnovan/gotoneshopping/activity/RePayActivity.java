/*
 * Shows an unpaid order so the user can pay it again or cancel it. onCreate starts a loading
 * animation and calls initData, which asks ShoppingManagement, on an IO thread, for the payment
 * state (stateInfo) and the order details (repayOrdersInfo). It then calls initView on the main
 * thread, which fills the header, address, pay method, item list and countdown. Every handler that
 * reads those two fields is attached only in initView, so none can run before the data arrives. A
 * successful WeChat, Alipay or baitiao payment ends in paySuccessful, which opens the next screen
 * and finishes this one.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.RePayBigAdapter;
import com.obnovan.gotoneshopping.capability.models.AddressInfo;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.capability.models.RepayOrderInfo;
import com.obnovan.gotoneshopping.capability.models.RepayOrdersInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RePayActivity extends BaseActivity {
    @BindView(R.id.order_id)
    TextView orderId;
    @BindView(R.id.order_close_in)
    TextView orderCloseIn;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.repay_order_list)
    ListView repayOrderList;
    @BindView(R.id.main_view)
    LinearLayout mainView;
    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.payway)
    TextView payway;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.payway_img)
    ImageView paywayImg;
    @BindView(R.id.message_center)
    RelativeLayout messageCenter;
    @BindView(R.id.have_new_message)
    View haveNewMessage;
    @BindView(R.id.address_title)
    TextView addressTitle;
    @BindView(R.id.address_info)
    TextView addressInfo;
    @BindView(R.id.id_number)
    TextView idNumber;
    @BindView(R.id.cancel_order_layout)
    RelativeLayout cancelOrderLayout;
    @BindView(R.id.go_pay_layout)
    RelativeLayout goPayLayout;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.middle)
    ImageView middle;
    @BindView(R.id.fore)
    ImageView fore;
    @BindView(R.id.internet_error_linearlayout)
    LinearLayout internetErrorLinearlayout;

    /**
     * Order details filled by initData's background work; it stays null until the first load
     * succeeds.
     */
    private RepayOrdersInfo repayOrdersInfo;

    /**
     * WeChat SDK handle created in onCreate; weixinPay registers the app ID on it before each
     * payment request.
     */
    private IWXAPI msgApi;
    /**
     * Order entity ID read from the launching intent; it is the key for the reorder, details and
     * cancel calls.
     */
    private String orderEntityID;
    /**
     * Payment data from reOrder. Whether alipayData, weixinData and baitiao are empty decides both
     * the shown pay method and what the pay button does.
     */
    private StateInfo stateInfo;

    /**
     * Set in onDestroy and checked on each pass of timer, so the countdown on the IO thread stops
     * sending text once the screen is gone.
     */
    private boolean hasDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API object is created before the layout is set; only weixinPay uses it.
        msgApi = WXAPIFactory.createWXAPI(RePayActivity.this, "WECHAT_APP_ID");
        setContentView(R.layout.activity_repay);
        ButterKnife.bind(this);
        // The loading animation runs on the three bound image views until loadingFinish is called
        // in initView or in initData's error path.
        startLoading(background, middle, fore);
        initData();
    }

    @Override
    void initData() {
        // The launching intent must carry extras with "order_entityID", because getExtras() is
        // dereferenced directly.
        orderEntityID = getIntent().getExtras().getString("order_entityID");

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // reOrder runs first and getRepayOrderInfo second, both on the IO thread. Both
                // fields are written before onNext, so initView sees both set.
                stateInfo = ShoppingManagement.getInstance().reOrder(orderEntityID);
                repayOrdersInfo = ShoppingManagement.getInstance().getRepayOrderInfo(orderEntityID);
                // Only onNext is signalled. The empty onCompleted is never reached, and an
                // exception thrown by either call goes to onError instead.
                subscriber.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the spinner stops and the content is swapped for the network error
                // panel; tapping that panel calls reLoad.
                loadingFinish();
                mainView.setVisibility(View.GONE);
                internetErrorLinearlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                initView();
            }
        });
    }

    @Override
    void initView() {
        // Runs on the main thread after both fields are loaded. It hides the spinner, then fills
        // each section from repayOrdersInfo and stateInfo.
        loadingFinish();
        mainView.setVisibility(View.VISIBLE);

        initOrderInfoView();
        initAddressView(repayOrdersInfo.addressInfo);
        initOrderView();
        initPayWay();
        initAdapter();
    }

    private void initPayWay() {
        // Picks the icon and label from which payment string is non-empty. For example, alipayData
        // "" with weixinData set shows WeChat, and the reverse shows Alipay. If both are set or
        // both are empty, payWay 7 shows baitiao and any other value shows union pay.
        if (stateInfo.alipayData.trim().equals("") && !stateInfo.weixinData.trim().equals("")) {
            paywayImg.setImageResource(R.drawable.confirm_weixin_logo);
            payway.setText(String.format(getString(R.string.payway), getString(R.string.weixinpay)));
        } else if (!stateInfo.alipayData.trim().equals("") && stateInfo.weixinData.trim().equals("")) {
            paywayImg.setImageResource(R.drawable.confirm_alipay_logo);
            payway.setText(String.format(getString(R.string.payway), getString(R.string.alipay)));
        } else if (repayOrdersInfo.payWay == 7) {
            paywayImg.setImageResource(R.drawable.confirm_baitiao_logo);
            payway.setText(String.format(getString(R.string.payway), getString(R.string.baitiao)));
        } else {
            paywayImg.setImageResource(R.drawable.union_pay);
            payway.setText(String.format(getString(R.string.payway), getString(R.string.union_pay)));
        }
    }

    private void initOrderInfoView() {
        // Formats the order number and order date into their string resources, then starts the
        // countdown to automatic closing.
        orderId.setText(String.format(getString(R.string.unpay_order_id), repayOrdersInfo.orderId));
        orderTime.setText(String.format(getString(R.string.unpay_order_time), repayOrdersInfo.orderDate));
        initTimeCloseIn();
    }

    @OnClick(R.id.message_center)
    public void messageCenterClick() {
        // Opening the message center clears both the red dot and the shared new-message flag.
        startActivity(new Intent(RePayActivity.this, MessageCenterActivity.class));
        haveNewMessage.setVisibility(View.GONE);
        Content.have_new_message = false;
    }

    @OnClick(R.id.back)
    public void backOnClick() {
        this.finish();
    }

    private void initOrderView() {
        // Cancelling first asks for confirmation in a custom dialog that cannot be dismissed by
        // tapping outside it.
        cancelOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dlgconfirm = new AlertDialog.Builder(RePayActivity.this, R.style.MyDialog).create();
                View dialogView = LayoutInflater.from(RePayActivity.this).inflate(R.layout.dialog_confirm_delete, null);
                dlgconfirm.setView(dialogView);
                dlgconfirm.show();
                dlgconfirm.setCanceledOnTouchOutside(false);
                TextView confirmDeleteText = (TextView) dialogView.findViewById(R.id.confirm_delete_text);
                TextView text = (TextView) dialogView.findViewById(R.id.text);
                text.setText(RePayActivity.this.getString(R.string.confirm_cancel));
                confirmDeleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel request runs on an IO thread and emits only the status of the
                        // returned result.
                        Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                subscriber.onNext(ShoppingManagement.getInstance().cancelOrder(orderEntityID).status);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean status) {
                                // On success it sets result code 3 through needRefresh before
                                // finishing, so the calling screen can tell it should reload. On
                                // failure it only shows a toast, and errors are ignored.
                                if (status) {
                                    Toast.makeText(RePayActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                                    needRefresh();
                                    RePayActivity.this.finish();
                                } else {
                                    Toast.makeText(RePayActivity.this, "取消失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // The dialog closes right after the request starts, without waiting for
                        // the result.
                        dlgconfirm.cancel();
                    }
                });

                TextView cancelDeleteText = (TextView) dialogView.findViewById(R.id.cancel_delete_text);
                cancelDeleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlgconfirm.cancel();
                    }
                });
            }
        });


        goPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the pay tap for behavior tracking before dispatching on the payment data.
                BehaviorContent.getInstance().ddLevel2Pay(RePayActivity.this, repayOrdersInfo.orderId);
                final RePayActivity activity = RePayActivity.this;
                // Chooses the payment path from stateInfo. Only WeChat data goes to weixinPay,
                // only Alipay data goes to alipay, and otherwise a non-empty baitiao string opens
                // the baitiao page. If none apply, a two-second "payment result not yet received"
                // dialog is shown.
                if (stateInfo.alipayData.trim().equals("") && !stateInfo.weixinData.trim().equals("")) {
                    activity.weixinPay(stateInfo);
                } else if (!stateInfo.alipayData.trim().equals("") && stateInfo.weixinData.trim().equals("")) {
                    activity.alipay(stateInfo);
                } else if (!stateInfo.baitiao.trim().equals("")) {
                    activity.baitiao(stateInfo);
                } else {
                    showExchangeDialog("您的支付结果暂未收到", "请稍后");
                }
            }
        });

        // Registers the callback that WXPayEntryActivity invokes after a WeChat payment; success
        // leads to paySuccessful and failure does nothing. It is registered when initView runs, so
        // it is in place before the pay button can be tapped.
        WXPayEntryActivity.setPayResult(new WXPayEntryActivity.PayResult() {
            @Override
            public void successful() {
                RePayActivity.this.paySuccessful();
            }

            @Override
            public void failed() {

            }
        });
    }

    /**
     * Opens the baitiao page with the baitiao string passed as "iconUrl" and an empty title.
     * Request code 10 makes onActivityResult check the order status when that page returns.
     */
    private void baitiao(StateInfo info) {
        Intent intent = new Intent(RePayActivity.this, BaiTiaoWebViewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("iconUrl", info.baitiao);
        startActivityForResult(intent, 10);
    }

    /**
     * Shows a fixed "payment failed" title with a question-mark image and the two given lines. A
     * plain thread sleeps two seconds and then dismisses the dialog.
     */
    private void showExchangeDialog(String exchangePageText1, String exchangePageText2) {
        final AlertDialog exchangeDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_apply, null);
        exchangeDialog.setView(view);
        exchangeDialog.show();
        exchangeDialog.setCanceledOnTouchOutside(false);
        TextView text1 = (TextView) view.findViewById(R.id.exchange_status);
        TextView text2 = (TextView) view.findViewById(R.id.text1);
        TextView text3 = (TextView) view.findViewById(R.id.text2);
        ImageView exchangeImage = (ImageView) view.findViewById(R.id.exchange_image);
        text1.setText("付款失败");
        exchangeImage.setBackgroundResource(R.drawable.question_mark);
        text2.setText(exchangePageText1);
        text3.setText(exchangePageText2);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                exchangeDialog.dismiss();
            }
        }.start();
    }

    /**
     * Parses closeIn as whole seconds; a value that is not a number makes parseInt throw inside
     * call, and that reaches the empty onError. timer runs on the IO thread and emits formatted
     * strings, which onNext writes to the countdown label on the main thread.
     */
    private void initTimeCloseIn() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                timer(subscriber, Integer.parseInt(repayOrdersInfo.closeIn));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                orderCloseIn.setText(s);
            }
        });
    }

    private void initAddressView(AddressInfo addressInfo) {
        addressTitle.setText(String.format(getString(R.string.address_title), addressInfo.fullName + " / " + addressInfo.telephone));
        // Both branches build the same "收件地址：" line, joining province, city, area and detail with
        // " / ".
        if (addressInfo.provincial.trim().equals("")) {
            this.addressInfo.setText("收件地址：" + addressInfo.provincial + " / " + addressInfo.urban + " / " +
                    addressInfo.areas + " / " + addressInfo.detailedAddress);
        } else {
            this.addressInfo.setText("收件地址：" + addressInfo.provincial + " / " + addressInfo.urban + " / " +
                    addressInfo.areas + " / " + addressInfo.detailedAddress);
        }

        // The ID number row is shown only for an order with isAbord set and a non-null idNumber.
        // Otherwise the row is hidden and the address block is reduced to 50dp.
        if (addressInfo.idNumber != null && repayOrdersInfo.isAbord) {
            idNumber.setVisibility(View.VISIBLE);
            idNumber.setText(String.format(getString(R.string.confirm_id_number), addressInfo.idNumber));
        } else {
            idNumber.setVisibility(View.GONE);
            idNumber.setText("");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addressLayout.getLayoutParams();
            layoutParams.height = Content.dip2px(RePayActivity.this, 50);
            addressLayout.setLayoutParams(layoutParams);
        }
    }

    private void needRefresh() {
        // Result code 3 is what the cancel path sets before finishing.
        setResult(3);
    }

    private void initAdapter() {
        // The adapter lists the order's sub-orders, and the footer below it shows the voucher,
        // item count, shipping and total price.
        RePayBigAdapter adapter = new RePayBigAdapter(this, repayOrdersInfo.repayOrderList);

        View view = LayoutInflater.from(this).inflate(R.layout.footer_repay_order_list, null);
        TextView voucherInfo = (TextView) view.findViewById(R.id.voucher_info);
        TextView num = (TextView) view.findViewById(R.id.num);
        TextView shippingInfo = (TextView) view.findViewById(R.id.shipping_info);
        TextView price = (TextView) view.findViewById(R.id.price);
        RelativeLayout voucherLayout = (RelativeLayout) view.findViewById(R.id.voucher_layout);

        // The voucher row appears only when a voucher value exists.
        if (repayOrdersInfo.voucher != null) {
            voucherLayout.setVisibility(View.VISIBLE);
            voucherInfo.setText("优惠券：" + repayOrdersInfo.voucher);
        } else {
            voucherLayout.setVisibility(View.GONE);
        }

        // Adds up the items of every sub-order. For example, sub-orders with 2 and 3 items give a
        // count of 5.
        int count = 0;
        for (RepayOrderInfo repayOrderInfo : repayOrdersInfo.repayOrderList) {
            count += repayOrderInfo.repayItemOrderInfoList.size();
        }
        String str = String.format(getString(R.string.repay_order_info), count);
        SpannableString msp = new SpannableString(str);
        // Colors black only the single character at index 1 of the formatted text, because the end
        // index 2 is exclusive.
        msp.setSpan(new ForegroundColorSpan(Color.BLACK), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        num.setText(msp);
        price.setText(repayOrdersInfo.totalPrice);
        // The footer is added before setAdapter, the order ListView has long required for footers.
        repayOrderList.addFooterView(view);
        repayOrderList.setAdapter(adapter);

        adapter.setConsultOnClickListener(new RePayBigAdapter.ConsultOnClickListener() {
            @Override
            public void onClick(final String easemobUsername) {
                // The consult callback first calls Content.getEasemonName off the main thread,
                // using the first sub-order's easemobUsername. Then, on the main thread, it sets
                // the clicked username as the chat user and opens the chat login screen.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        Content.getEasemonName(RePayActivity.this, repayOrdersInfo.repayOrderList.get(0).easemobUsername);
                        subscriber.onNext(null);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object object) {
                        Content.setChatUserName(easemobUsername);
                        ProductInfo productInfo = new ProductInfo();
                        productInfo.productName = "订单咨询";
                        productInfo.url = "";
                        productInfo.link = "";
                        // The chat card carries the trimmed order number under the fixed title
                        // "订单咨询", with an empty url and link.
                        productInfo.easemobOrderID = repayOrdersInfo.orderId.trim();
                        Intent intent = new Intent();
                        intent.putExtra("img_selected", 1);
                        intent.putExtra("commodity_info", productInfo);
                        intent.setClass(RePayActivity.this, com.obnovan.easemob.ui.LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        // Shows the shipping price when it is present and non-empty; a null or empty value shows
        // the free-shipping text instead.
        if (repayOrdersInfo.shipPrice != null && !repayOrdersInfo.shipPrice.equals("")) {
            shippingInfo.setText("运费" + repayOrdersInfo.shipPrice);
        } else {
            shippingInfo.setText("快递：讲究包邮");
        }
    }

    /**
     * Copies the server-signed WeChat fields one for one into a PayReq and sends it. The result
     * does not come back here but through the WXPayEntryActivity callback registered in
     * initOrderView.
     */
    private void weixinPay(StateInfo stateInfo) {
        PayReq req = new PayReq();
        req.appId = stateInfo.weixinInfo.appid;
        req.nonceStr = stateInfo.weixinInfo.noncestr;
        req.packageValue = stateInfo.weixinInfo.packageName;
        req.partnerId = stateInfo.weixinInfo.partnerid;
        req.prepayId = stateInfo.weixinInfo.prepayid;
        req.timeStamp = stateInfo.weixinInfo.timestamp;
        req.sign = stateInfo.weixinInfo.sign;
        msgApi.registerApp(stateInfo.weixinInfo.appid);
        msgApi.sendReq(req);
    }

    private void alipay(final StateInfo stateInfo) {
        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                // payV2 blocks until the Alipay flow ends, which is why it runs on an IO thread;
                // true asks the SDK to show its loading view. The result map is handled on the
                // main thread.
                PayTask alipay = new PayTask(RePayActivity.this);
                Map<String, String> result = alipay.payV2(stateInfo.alipayData, true);
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Map<String, String> resultInfo) {
                Log.e("resultInfo", resultInfo.get("result") + " end");
                String resultStatus = resultInfo.get("resultStatus");

                // resultStatus "9000" counts as paid and "8000" as still being confirmed, which
                // gets only a toast. Any other status, including a missing one, shows "支付失败".
                if (TextUtils.equals(resultStatus, "9000")) {
                    RePayActivity.this.paySuccessful();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(RePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void paySuccessful() {
        Intent intent;
        // A group-buy order (tuanId not null) opens the group detail page by tuanId. Any other
        // order opens the success page with price, recipient, the joined address and entity ID.
        // There, has_id is true unless needIdPhoto equals "1".
        if (repayOrdersInfo.tuanId != null) {
            intent = new Intent(RePayActivity.this, GroupDetailActivity.class);
            intent.putExtra("id", repayOrdersInfo.tuanId);
        } else {
            intent = new Intent(RePayActivity.this, PaySuccessfulActivity.class);
            intent.putExtra("total_price", repayOrdersInfo.totalPrice);
            intent.putExtra("is_abord", repayOrdersInfo.isAbord);
            intent.putExtra("ship_name", repayOrdersInfo.addressInfo.fullName);
            intent.putExtra("telephone", repayOrdersInfo.addressInfo.telephone);
            intent.putExtra("address", repayOrdersInfo.addressInfo.provincial + repayOrdersInfo.addressInfo.urban + repayOrdersInfo.addressInfo.areas +
                    repayOrdersInfo.addressInfo.detailedAddress);
            intent.putExtra("order_entityID", repayOrdersInfo.entityId);
            intent.putExtra("has_id", !repayOrdersInfo.needIdPhoto.equals("1"));

        }
        startActivity(intent);
        // Finishing here means Back from the next screen does not return to this unpaid order.
        RePayActivity.this.finish();
    }

    /**
     * Emits the remaining time recursively and blocks the IO thread between updates. At 3600
     * seconds or more it shows hours and minutes. For 3725 it emits 1h 2m, sleeps 5 s (3725 % 60),
     * then recurses with 3725 − 6 = 3719. For exactly 3600 it sleeps 60 s and recurses with 3540.
     */
    private void timer(Subscriber subscriber, int time) {
        try {
            if (!hasDestroy) {
                if (time >= 3600) {
                    subscriber.onNext(String.format(getString(R.string.unpay_statue_mm), time / 3600,
                            (time % 3600) / 60));
                    int min;
                    int newTime;
                    if ((min = ((time % 3600) % 60)) > 0) {
                        Thread.sleep(min * 1000);
                        newTime = time - (min + 1);
                    } else {
                        Thread.sleep(1000 * 60);
                        newTime = time - (1 * 60);
                    }
                    subscriber.onNext(String.format(getString(R.string.unpay_statue_mm), newTime / 3600,
                            (newTime % 3600) / 60));
                    timer(subscriber, newTime);
                } else if (time != 0) {
                    subscriber.onNext(String.format(getString(R.string.unpay_statue_ss), (time % 3600) / 60,
                            (time % 3600) % 60));
                    Thread.sleep(1000);
                    int newTime = time - 1;
                    subscriber.onNext(String.format(getString(R.string.unpay_statue_ss), (newTime % 3600) / 60,
                            (newTime % 3600) % 60));
                    timer(subscriber, newTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.internet_error_linearlayout)
    public void reLoad() {
        // Retrying hides the error panel, restarts the spinner and repeats the whole load.
        internetErrorLinearlayout.setVisibility(View.GONE);
        startLoading(background, middle, fore);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after the superclass call; timer checks it only at its next pass, so an update
        // already in progress may still be emitted.
        hasDestroy = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10, the baitiao page, triggers a status check; the result code from
        // that page is not examined.
        if (requestCode == 10) {
            requestOrderStatues();
        }
    }

    private void requestOrderStatues() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Asks for the order's status by entity ID. If it reports true, paySuccessful runs
                // as if the payment had succeeded here; false and errors leave the screen as it
                // is.
                subscriber.onNext(ShoppingManagement.getInstance().getOrderStatues(repayOrdersInfo.entityId).status);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean status) {
                if (status) {
                    paySuccessful();
                }
            }
        });
    }

    @OnClick(R.id.order_id)
    public void logisticIdOnClick() {
        // Tapping the order number passes it to Content.setClip.
        Content.setClip(repayOrdersInfo.orderId, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records page entry here and page exit in onPause for behavior tracking.
        BehaviorContent.getInstance().ddLevel2PageComing(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BehaviorContent.getInstance().ddLevel2PageBack(this);
    }
}
