/*
 * Shows the detail screen for one order. It reads an order entity ID from the launching intent and
 * loads the order on an io thread. For "complete" and "complete_confirmed" orders it then loads
 * the order's comment records before building any views. initView fills the header, address, the
 * panel for the order's status, the pay way and the item list with its footer. The click handlers
 * read the shared repayOrdersInfo, so they depend on a load having finished. They open the chat
 * LoginActivity after a Content.getEasemonName lookup, or start child screens; some child results
 * make this screen set result 3 and finish.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.OrderDetailBigAdapter;
import com.obnovan.gotoneshopping.adapter.ReturnPurchaseSmallAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.AddressInfo;
import com.obnovan.gotoneshopping.capability.models.CommentInfo;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.capability.models.RepayOrderInfo;
import com.obnovan.gotoneshopping.capability.models.RepayOrdersInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailActivity extends BaseActivity{

    @BindView(R.id.back)                                ImageView back;
    @BindView(R.id.main_view)                           LinearLayout mainView;
    @BindView(R.id.background)                          ImageView background;
    @BindView(R.id.middle)                              ImageView middle;
    @BindView(R.id.fore)                                ImageView fore;
    @BindView(R.id.loading_panel)                       LinearLayout loadingPanel;
    @BindView(R.id.internet_error_linearlayout)         LinearLayout internetErrorLinearlayout;
    @BindView(R.id.repay_order_list)                    ListView repayOrderList;
    /**
     * initAdapter inflates the order footer and adds it to this container.
     */
    @BindView(R.id.footor_view)                         LinearLayout footerList;
    @BindView(R.id.upload_id_card_layout)               RelativeLayout uploadIdCardLayout;
    //初始化物流布局
    @BindView(R.id.logistic_message)                    TextView logisticMessage;
    @BindView(R.id.logistic_layout)                     RelativeLayout logisticLayout;
    @BindView(R.id.message)                             TextView message;
    @BindView(R.id.date)                                TextView date;
    @BindView(R.id.logistic_latest_layout)              RelativeLayout logisticLatestLayout;
    @BindView(R.id.logistic_view)                       View logisticView;
    //初始化身份证
    @BindView(R.id.id_card_layout)                      RelativeLayout idCardLayout;
    @BindView(R.id.id_card_view)                        View idCardView;
    //初始化payway
    @BindView(R.id.payway_img)                          ImageView paywayImg;
    @BindView(R.id.payway)                              TextView payway;
    //初始化地址
    @BindView(R.id.address_title)                       TextView addressTitle;
    @BindView(R.id.address_layout)                      LinearLayout addressLayout;
    @BindView(R.id.address_info)                        TextView addressInfo;
    @BindView(R.id.id_number)                           TextView idNumber;
    //初始化导航
    @BindView(R.id.order_id)                            TextView orderId;
    @BindView(R.id.order_time)                          TextView orderTime;
    @BindView(R.id.message_center)                      RelativeLayout messageCenter;
    @BindView(R.id.have_new_message)                    View haveNewMessage;
    //初始化未发货
    @BindView(R.id.not_ship)                            LinearLayout notShip;
    @BindView(R.id.not_ship_remind)                     RelativeLayout notShipRemind;
    @BindView(R.id.not_ship_refund)                     RelativeLayout notShipRefund;
    //初始化未评论和未咨询
    @BindView(R.id.not_comment_and_cs)                  LinearLayout notCommentAndCs;
    @BindView(R.id.not_comment_and_cs_consult)          RelativeLayout  notCommentAndCsConsult;
    @BindView(R.id.not_comment_and_cs_comment)          RelativeLayout notCommentAndCsComment;
    @BindView(R.id.not_comment_and_cs_refund)           RelativeLayout notCommentAndCsRefund;
    @BindView(R.id.commentlist_uncomment)               ListView commentListUnCommentView;
    @BindView(R.id.commentlist_shiping)                 ListView commentListShipingView;
    @BindView(R.id.shiping_want_refund_talk_layout)     RelativeLayout wantRefundLayoutShiping;
    @BindView(R.id.uncomment_want_refund_talk_layout)   RelativeLayout wantRefundLayoutUnComment;
    //初始化已发货
    @BindView(R.id.shipping)                            LinearLayout shipping;
    @BindView(R.id.shipping_consult)                    RelativeLayout shippingConsult;
    @BindView(R.id.shipping_refund)                     RelativeLayout shippingRefund;
    @BindView(R.id.shipping_confirm)                    RelativeLayout shippingConfirm;
    //初始化已处理
    @BindView(R.id.cs)                                  LinearLayout cs;
    @BindView(R.id.commnet_listview)                    ListView commnetListview;
    @BindView(R.id.cs_refund)                           RelativeLayout csRefund;
    //初始化退货LAyout
    @BindView(R.id.return_purchase_layout)              RelativeLayout returnPurchaseLayout;
    /**
     * Status label chosen by initOrderView and later handed to OrderDetailBigAdapter; it stays
     * null when the status matches none of the five known values.
     */
    private String state;
    /**
     * Written on an io thread in initData and read on the main thread only after onNext, so every
     * view and click handler relies on a completed load.
     */
    private RepayOrdersInfo        repayOrdersInfo;
    /**
     * Entity ID passed by the caller; the order number shown to the user is
     * repayOrdersInfo.orderId, which is a different value.
     */
    private String                 orderEntityID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(OrderDetailActivity.this);
        // The loading animation starts before the fetch, and initView stops it with loadingFinish
        // once the data is ready.
        startLoading(background, middle, fore);
        initData();
    }

    @Override
    void initData() {
        // The launching intent must carry extras with the key order_entityID, because
        // Intent.getExtras returns null when an intent has no extras.
        orderEntityID = getIntent().getExtras().getString("order_entityID");
        //获取订单详情信息
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                repayOrdersInfo = ShoppingManagement.getInstance().getOrderDetailsInfo(orderEntityID);
                subscriber.onNext(null);
            }
        })          .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Any load failure hides the whole detail view and shows the network
                            // error panel, whose button calls reLoad.
                            mainView.setVisibility(View.GONE);
                            internetErrorLinearlayout.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onNext(Object object) {
                            // Only completed and confirmed orders need their comment records
                            // before drawing, so every other status builds the views straight away
                            // from the order as returned.
                            if(!repayOrdersInfo.status.equals("complete")&&
                                    !repayOrdersInfo.status.equals("complete_confirmed")){
                                initView();
                                return;
                            }
                            Observable.create(new Observable.OnSubscribe<StateInfo>() {
                                @Override
                                public void call(Subscriber<? super StateInfo> subscriber) {
                                    // Second stage: fetches page 1 of the comment records by the
                                    // order number, not the entity ID. It copies them into a fresh
                                    // list that replaces repayOrdersInfo.commentList, which
                                    // initOrderView and checkLogisticInfo read later.
                                    CommentInfo commentInfo = ShoppingManagement.getInstance().getCommentInfoList(1,
                                            repayOrdersInfo.orderId);
                                    repayOrdersInfo.commentList = new ArrayList<>();
                                    for (int i = 0; i < commentInfo.commentInfoList.size(); i++) {
                                        CommentInfo info = commentInfo.commentInfoList.get(i);
                                        repayOrdersInfo.commentList.add(info);
                                    }
                                    subscriber.onNext(null);
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<StateInfo>() {
                                        @Override
                                        public void onCompleted() {

                                        }
                                        @Override
                                        public void onError(Throwable e) {
                                            mainView.setVisibility(View.GONE);
                                            internetErrorLinearlayout.setVisibility(View.VISIBLE);
                                        }
                                        @Override
                                        public void onNext(StateInfo info) {
                                            // Views are built only after both stages succeed; a
                                            // failure in either stage shows the error panel
                                            // instead.
                                            initView();
                                        }
                                    });
                        }
                    });
    }

    @Override
    void initView() {
        // initOrderView must run before initAdapter because it sets state, which the item adapter
        // receives.
        loadingFinish();
        loadingPanel.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);
        initOrderInfoView();
        initAddressView(repayOrdersInfo.addressInfo);
        initOrderView();
        initPayWay();
        initAdapter();
        // A locked order hides the return/refund entry, which is otherwise left as the layout
        // declares it.
        if (repayOrdersInfo.locked){
            returnPurchaseLayout.setVisibility(View.GONE);
        }
    }

    //支付方式
    private void initPayWay(){
        // Maps payWay codes to an icon and label: 3 or 6 gives weixin, 0 or 2 alipay, 4 union pay,
        // 5 integral and 7 baitiao. Any other code, such as 1, leaves both views as the layout
        // declares them.
        if(repayOrdersInfo.payWay == 3||repayOrdersInfo.payWay == 6){
            paywayImg.setImageResource(R.drawable.confirm_weixin_logo);
            payway.setText(String.format(getString(R.string.payway), getString(R.string.weixinpay)));
        }else if(repayOrdersInfo.payWay == 0||repayOrdersInfo.payWay == 2){
            paywayImg.setImageResource(R.drawable.confirm_alipay_logo);
            payway.setText(String.format(getString(R.string.payway), getString(R.string.alipay)));
        }else if(repayOrdersInfo.payWay == 4){
            paywayImg.setImageResource(R.drawable.union_pay);
            payway.setText(String.format(getString(R.string.payway), getString(R.string.union_pay)));
        }else if(repayOrdersInfo.payWay == 5){
            paywayImg.setImageResource(R.drawable.integral);
            payway.setText(String.format(getString(R.string.payway), getString(R.string.integral)));
        }else if(repayOrdersInfo.payWay == 7){
            paywayImg.setImageResource(R.drawable.confirm_baitiao_logo);
            payway.setText(String.format(getString(R.string.payway), getString(R.string.baitiao)));
        }
    }
    //订单信息导航
    private void initOrderInfoView(){
        // Both texts come from format resources that take one argument each: the order number and
        // the order date.
        orderId.setText(String.format(getString(R.string.unpay_order_id),repayOrdersInfo.orderId));
        orderTime.setText(String.format(getString(R.string.unpay_order_time),repayOrdersInfo.orderDate));
    }

    //打开消息中心
    @OnClick(R.id.message_center)
    public void messageCenterClick(){
        // The new-message dot and the global Content.have_new_message flag are cleared as soon as
        // the message center is opened.
        startActivity(new Intent(OrderDetailActivity.this, MessageCenterActivity.class));
        haveNewMessage.setVisibility(View.GONE);
        Content.have_new_message = false;
    }

    //退货退款
    @OnClick(R.id.return_purchase_layout)
    public void returnPurchaseLayout(){
        // Records the action through BehaviorContent, then opens OrderModifyActivity with request
        // 6. onActivityResult treats any result for request 6 as a reason to refresh the caller
        // and close this screen.
        BehaviorContent.getInstance().ddLevel2Refund(this, repayOrdersInfo.orderId);
        Intent intent = new Intent(OrderDetailActivity.this, OrderModifyActivity.class);
        intent.putExtra("order_entityID", repayOrdersInfo.entityId);
        startActivityForResult(intent, 6);
    }

    //返回键
    @OnClick(R.id.back)
    public void backOnClick(){
        finish();
    }
    // 用于处理订单布局显示，包括节点信息
    private void initOrderView(){
        // Dispatches on the status string. "processing" shows the unshipped panel with the ID-card
        // row. "complete" shows the shipped panel with logistics, the ID-card row and comments.
        // "complete_confirmed" shows the finished panel with logistics and comments. "canceled"
        // only sets the label, and "cs" shows the handled panel. An unknown status shows no panel.
        if(repayOrdersInfo.status.equals("processing")){
            //未发货
            notShip.setVisibility(View.VISIBLE);
            state = "等待发货";
            initIdCardLayout();
        }else if(repayOrdersInfo.status.equals("complete")){
            //已发货
            shipping.setVisibility(View.VISIBLE);
            state = "已发货";
            checkLogisticState();
            initIdCardLayout();

            // The comment list is shown only when it has records.
            // Content.setListViewHeightBasedOnChildren is called after setAdapter because it works
            // from the adapter's rows.
            if (repayOrdersInfo.commentList.size() > 0){
                commentListShipingView.setVisibility(View.VISIBLE);
                ReturnPurchaseSmallAdapter adapter = new ReturnPurchaseSmallAdapter(OrderDetailActivity.this,repayOrdersInfo.commentList);
                commentListShipingView.setAdapter(adapter);
                Content.setListViewHeightBasedOnChildren(commentListShipingView);
            }else {
                commentListShipingView.setVisibility(View.GONE);
            }
        }else if(repayOrdersInfo.status.equals("complete_confirmed")){
            //交易完成
            notCommentAndCs.setVisibility(View.VISIBLE);
            state = "交易完成";
            checkLogisticState();
            if (repayOrdersInfo.commentList.size() > 0){
                commentListUnCommentView.setVisibility(View.VISIBLE);
                ReturnPurchaseSmallAdapter adapter = new ReturnPurchaseSmallAdapter(OrderDetailActivity.this,repayOrdersInfo.commentList);
                commentListUnCommentView.setAdapter(adapter);
                Content.setListViewHeightBasedOnChildren(commentListUnCommentView);
            }else {
                commentListUnCommentView.setVisibility(View.GONE);
            }
        }else if(repayOrdersInfo.status.equals("canceled")){
            state = "交易关闭";
        }else if(repayOrdersInfo.status.equals("cs")){
            //已处理
            cs.setVisibility(View.VISIBLE);
            state = "已处理";
            // For "cs", commentList is whatever getOrderDetailsInfo returned, since initData
            // fetches comment records only for the two complete statuses.
            ReturnPurchaseSmallAdapter adapter = new ReturnPurchaseSmallAdapter(OrderDetailActivity.this,repayOrdersInfo.commentList);
            commnetListview.setAdapter(adapter);
            Content.setListViewHeightBasedOnChildren(commnetListview);
        }
    }
    //检查物流状体，肯定拿得到物流号，但是不一定能查到物流信息
    private void checkLogisticState(){
        // Picks the logistics row. If trackList has exactly one entry and logisticList has
        // records, the latest-record row shows the first record's message and date. If there is
        // one track but no records, the plain row shows the wait_logistic text. With no track or
        // more than one (for example two), the plain row is shown as declared.
        if (repayOrdersInfo.trackList.size() > 0){
            if (repayOrdersInfo.trackList.size() == 1){
                if (repayOrdersInfo.logisticList.size() > 0){
                    logisticLatestLayout.setVisibility(View.VISIBLE);
                    message.setText(repayOrdersInfo.logisticList.get(0).message);
                    date.setText(repayOrdersInfo.logisticList.get(0).date);
                }else {
                    logisticLayout.setVisibility(View.VISIBLE);
                    logisticMessage.setText(getString(R.string.wait_logistic));
                }
            }else {
                logisticLayout.setVisibility(View.VISIBLE);
            }
        }else {
            logisticLayout.setVisibility(View.VISIBLE);
        }
        // The separator under the logistics area is shown whichever row was chosen.
        logisticView.setVisibility(View.VISIBLE);

    }

    private void initIdCardLayout(){
        // needIdPhoto is compared as the string "1"; any other value hides both the ID-card row
        // and its divider.
        if (repayOrdersInfo.needIdPhoto.equals("1")){
            idCardLayout.setVisibility(View.VISIBLE);
            idCardView.setVisibility(View.VISIBLE);
        }else {
            idCardLayout.setVisibility(View.GONE);
            idCardView.setVisibility(View.GONE);
        }
        // The upload listener is set even when the row is hidden. The upload screen gets the
        // entity ID and request 6, so returning from it refreshes the caller and closes this
        // screen.
        uploadIdCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this,IdCardUploadActivity.class);
                intent.putExtra("order_id",repayOrdersInfo.entityId);
                startActivityForResult(intent,6);
            }
        });
    }

    //评价订单
    @OnClick(R.id.not_comment_and_cs_comment)
    public void rateOrder(){
        // Passes the whole order as an extra. onActivityResult reacts only when request 4 comes
        // back with result code 5.
        Intent intent = new Intent(OrderDetailActivity.this, CommentOrderActivity.class);
        intent.putExtra("OrderInfo",repayOrdersInfo);
        startActivityForResult(intent,4);
    }

    //申请退款
    @OnClick({R.id.shiping_want_refund_talk_layout,R.id.uncomment_want_refund_talk_layout})
    public void wantRefundClick(){
        // Opens the refund chat and, on a separate thread, sends the refund request for the order
        // number. The two threads run independently, so the chat may open before the request
        // finishes.
        CustomerRefundWithOrderId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProductsManagement productsManagement = new ProductsManagement();
                ShoppingManagement.getInstance().addRefondRequest(repayOrdersInfo.orderId);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the request, a shipped order reloads its comment list so that a
                        // new record can appear; a confirmed order does nothing further here.
                        if(repayOrdersInfo.status.equals("complete")){
                            shipedRefundCommentList(repayOrdersInfo.orderId);
                        }else if(repayOrdersInfo.status.equals("complete_confirmed")){
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Reloads page 1 of the comment records for the given order number into a fresh commentList,
     * then rebinds the shipped-panel list on the main thread.
     */
    private void shipedRefundCommentList(String orderID){

        repayOrdersInfo.commentList.clear();
        repayOrdersInfo.commentList = new ArrayList<>();
        // The list is filled on an io thread and read on the main thread only after onNext,
        // mirroring the second stage of initData.
        Observable.create(new Observable.OnSubscribe<StateInfo>() {
            @Override
            public void call(Subscriber<? super StateInfo> subscriber) {
                CommentInfo commentInfo = ShoppingManagement.getInstance().getCommentInfoList(1,
                        orderID);
                for (int i = 0; i < commentInfo.commentInfoList.size(); i++) {
                    CommentInfo info = commentInfo.commentInfoList.get(i);
                    repayOrdersInfo.commentList.add(info);
                }
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StateInfo>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed reload hides the detail view and shows the network error panel,
                        // just like a failed first load.
                        mainView.setVisibility(View.GONE);
                        internetErrorLinearlayout.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onNext(StateInfo info) {
                        // A new adapter replaces the old one, so the list shows the reloaded
                        // records, and it is then resized after setAdapter.
                        ReturnPurchaseSmallAdapter adapter = new ReturnPurchaseSmallAdapter(OrderDetailActivity.this,repayOrdersInfo.commentList);
                        commentListShipingView.setAdapter(adapter);
                        Content.setListViewHeightBasedOnChildren(commentListShipingView);
                        OrderDetailBigAdapter orderDetailBigAdapter = new OrderDetailBigAdapter(OrderDetailActivity.this,
                                repayOrdersInfo.repayOrderList,state);
                        orderDetailBigAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                });
    }
    //申请退款chatLogin

    private void CustomerRefundWithOrderId(){
        // Content.getEasemonName runs on the background thread for the merchant's chat account.
        // The chat screen is then built on the UI thread, after setChatUserName. The try block
        // covers only posting the Runnable, not the code that runs inside it.
        new Thread(){
            public void run() {
                Content.getEasemonName(OrderDetailActivity.this, repayOrdersInfo.merchantEasemob);
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Content.setChatUserName(repayOrdersInfo.merchantEasemob);
                            String url = "";
                            // The product image is the first item of the first sub-order. Example:
                            // an empty repayOrderList, or a first sub-order with no items, leaves
                            // url as "".
                            if (repayOrdersInfo.repayOrderList.size() > 0){
                                RepayOrderInfo info = repayOrdersInfo.repayOrderList.get(0);
                                if (info.repayItemOrderInfoList.size() > 0)
                                    url = info.repayItemOrderInfoList.get(0).url;
                            }
                            // ProductInfo carries the refund card to the chat screen: type REFUND,
                            // the order's total price and the trimmed order number.
                            ProductInfo productInfo = new ProductInfo();
                            productInfo.productName = "订单号";
                            productInfo.messageType = ProductInfo.MessageType.REFUND;
                            productInfo.messageTitle = "我要退款";
                            productInfo.url = url;
                            productInfo.link = url;
                            productInfo.messageFormatedPrice = repayOrdersInfo.totalPrice;
                            productInfo.easemobOrderID = repayOrdersInfo.orderId.trim();
                            Intent intent = new Intent();
                            intent.putExtra("img_selected", 1);
                            intent.putExtra("commodity_info", productInfo);
                            intent.setClass(OrderDetailActivity.this, com.obnovan.easemob.ui.LoginActivity.class);
                            OrderDetailActivity.this.startActivity(intent);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * All four after-sale buttons share this handler. It only opens a chat with the merchant
     * account, with an empty image and link; unlike wantRefundClick, it sends no refund request.
     */
    @OnClick({R.id.not_ship_refund,R.id.shipping_refund,R.id.not_comment_and_cs_refund,R.id.cs_refund})
    public void returnPurchase(){
        //四个申请售后按钮跳线上客服
        new Thread(){
            public void run() {
                Content.getEasemonName(OrderDetailActivity.this, repayOrdersInfo.merchantEasemob);
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Content.setChatUserName(repayOrdersInfo.merchantEasemob);
                            ProductInfo productInfo = new ProductInfo();
                            productInfo.productName = "申请售后";
                            productInfo.url = "";
                            productInfo.link = "";
                            productInfo.easemobOrderID = repayOrdersInfo.orderId.trim();

                            Intent intent = new Intent();
                            intent.putExtra("img_selected", 1);
                            intent.putExtra("commodity_info", productInfo);
                            intent.setClass(OrderDetailActivity.this, com.obnovan.easemob.ui.LoginActivity.class);
                            OrderDetailActivity.this.startActivity(intent);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
//订单详情咨询
    @OnClick({R.id.not_comment_and_cs_consult,R.id.shipping_consult})
    public void consultOrder(){
        // Consultation uses the first sub-order's easemobUsername rather than merchantEasemob, so
        // repayOrderList must hold at least one entry. The lookup runs on an io thread and the
        // chat opens on the main thread.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Content.getEasemonName(OrderDetailActivity.this,repayOrdersInfo.repayOrderList.get(0).easemobUsername );
                subscriber.onNext(null);
            }
        })      .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }
                    // A failed lookup is ignored: no chat opens and no message appears.
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onNext(Object o) {
                        Content.setChatUserName(repayOrdersInfo.repayOrderList.get(0).easemobUsername);
                        ProductInfo productInfo = new ProductInfo();
                        productInfo.productName = "订单咨询";
                        productInfo.url = "";
                        productInfo.link = "";
                        productInfo.easemobOrderID = repayOrdersInfo.orderId.trim();

                        Intent intent = new Intent();
                        intent.putExtra("img_selected", 1);
                        intent.putExtra("commodity_info", productInfo);
                        intent.setClass(OrderDetailActivity.this, com.obnovan.easemob.ui.LoginActivity.class);
                        OrderDetailActivity.this.startActivity(intent);

                    }
                });

    }

    //提醒发货
    @OnClick(R.id.not_ship_remind)
    public void remindOrder(){
        //提醒发货统计
        BehaviorContent.getInstance().ddLevel2Deliver(this, repayOrdersInfo.orderId);
        // remindShipping is called with the entity ID on a plain thread. Only a true status shows
        // the success toast; a failure shows nothing.
        new Thread() {
            public void run() {
                AccountInfoManagement accountInfoManagement = AccountInfoManagement.getInstance(OrderDetailActivity.this);
                final StateInfo stateInfo = accountInfoManagement.remindShipping(repayOrdersInfo.entityId);
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if(stateInfo.status){
                                Toast.makeText(OrderDetailActivity.this,"提醒成功",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    //查看物流

    @OnClick({R.id.logistic_layout,R.id.logistic_latest_layout})
    public void checkLogisticInfo() {
        Intent intent = null;
        //一个物流单直接进物流页面，多个进选择物流页面
        if (repayOrdersInfo.trackList != null && repayOrdersInfo.trackList.size() > 0){
            if (repayOrdersInfo.trackList.size() == 1){
                intent = new Intent(OrderDetailActivity.this, LogisticServiceActivity.class);
                intent.putExtra("companyCode",repayOrdersInfo.trackList.get(0).companyCode);
                intent.putExtra("trackID",     repayOrdersInfo.trackList.get(0).trackID);
                intent.putExtra("companyName", repayOrdersInfo.trackList.get(0).companyName);
            }else if (repayOrdersInfo.trackList.size() > 1){
                intent = new Intent(OrderDetailActivity.this, CheckLogisticsActivity.class);
                intent.putExtra("trackList",(Serializable) repayOrdersInfo.trackList);
            }
            // time is the createdAt of the last comment record whose status is "complete", or ""
            // when there is none. Example: two such records created at t1 and then t2 give t2.
            String time = "" ;
            for (CommentInfo info : repayOrdersInfo.commentList){
                if (info.status.equals("complete"))
                    time = info.createdAt;
            }
            intent.putExtra("time",time);
            startActivity(intent);
        }else {
            Toast.makeText(OrderDetailActivity.this,"物流信息有误",Toast.LENGTH_SHORT).show();
        }

    }

    //确认订单
    @OnClick(R.id.shipping_confirm)
    public void confirmOrder(){
        // The confirm dialog can be closed only by its two buttons because touches outside it are
        // ignored; the layout's confirm and cancel texts are reused for this prompt.
        final AlertDialog dlgconfirm = new AlertDialog.Builder(this, R.style.MyDialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_delete, null);
        dlgconfirm.setView(view);
        dlgconfirm.show();
        dlgconfirm.setCanceledOnTouchOutside(false);
        TextView confirmDeleteText = (TextView) view.findViewById(R.id.confirm_delete_text);
        TextView textview = (TextView)   view.findViewById(R.id.text);
        textview.setText(getString(R.string.confirm_order_text));
        confirmDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // completeconfirm runs on an io thread with the entity ID, and only its status
                // flag reaches onNext.
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        StateInfo stateInfo = ShoppingManagement.getInstance().completeconfirm(repayOrdersInfo.entityId);
                        subscriber.onNext(stateInfo.status);
                    }
                 }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }
                            @Override
                            public void onNext(Boolean state) {
                                // On success the result is set to 3 and the screen closes, so the
                                // caller can refresh. On failure a toast asks the user to retry
                                // later, and the screen stays open.
                                if(state){
                                    Toast.makeText(OrderDetailActivity.this, "订单确认成功", Toast.LENGTH_SHORT).show();
                                    needRefresh();
                                    finish();
                                }
                                else
                                    Toast.makeText(OrderDetailActivity.this,"订单确认失败，稍后再试",Toast.LENGTH_SHORT).show();
                            }
                        });
                // The dialog closes right after the request is subscribed, without waiting for its
                // result.
                dlgconfirm.cancel();
            }
        });
        TextView cancelDeleteText = (TextView) view.findViewById(R.id.cancel_delete_text);
        cancelDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgconfirm.cancel();
            }
        });
    }

    private void needRefresh(){
        // Result code 3 is the signal this screen sends back when the order changed. It is used
        // after confirming, after a rating returns 5, and after any return from request 6.
        setResult(3);
    }

    //    收货地址
    private void initAddressView(AddressInfo addressInfo){
        // The title shows fullName and telephone joined by " / ". The address line joins province,
        // city, area and detailed address.
        addressTitle.setText(String.format(getString(R.string.address_title),addressInfo.fullName+" / "+addressInfo.telephone));
        if(addressInfo.provincial.trim().equals(""))
            this.addressInfo.setText("收件地址：" + addressInfo.provincial + " / " + addressInfo.urban + " / "+ addressInfo.areas + " / " + addressInfo.detailedAddress);
        else
            this.addressInfo.setText("收件地址：" + addressInfo.provincial + " / " + addressInfo.urban + " / "+ addressInfo.areas + " / " + addressInfo.detailedAddress);
        // The ID number is shown only when it is not null and the order is marked isAbord.
        // Otherwise the number is hidden and the address block is set to a fixed 50dp height via
        // Content.dip2px; this cast needs the block's parent to be a LinearLayout.
        if(addressInfo.idNumber != null&&repayOrdersInfo.isAbord){
            idNumber.setVisibility(View.VISIBLE);
            idNumber.setText(String.format(getString(R.string.confirm_id_number),addressInfo.idNumber));
        }
        else{
            idNumber.setVisibility(View.GONE);
            idNumber.setText("");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addressLayout.getLayoutParams();
            layoutParams.height = Content.dip2px(this, 50);
            addressLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Retry path: hides the error panel, restarts the animation and reruns both load stages.
     * mainView stays hidden until initView runs again.
     */
    @OnClick(R.id.InternetErrorCanclebtn)
    public void reLoad(){
        internetErrorLinearlayout.setVisibility(View.GONE);
        startLoading(background, middle, fore);
        initData();
    }



    private void initAdapter() {
        // state must already be set by initOrderView, because the adapter receives it at
        // construction.
        OrderDetailBigAdapter repayOrderAdapter = new OrderDetailBigAdapter(OrderDetailActivity.this,repayOrdersInfo.repayOrderList,state);

        LayoutInflater inflater = LayoutInflater.from(OrderDetailActivity.this);
        View inflate = inflater.inflate(R.layout.footer_repay_order_list,null);
        TextView voucherInfo = (TextView) inflate.findViewById(R.id.voucher_info);
        TextView num = (TextView) inflate.findViewById(R.id.num);
        TextView shippingInfo = (TextView) inflate.findViewById(R.id.shipping_info);
        TextView price = (TextView) inflate.findViewById(R.id.price);

        RelativeLayout voucherLayout = (RelativeLayout) inflate.findViewById(R.id.voucher_layout);
        // The voucher row is shown only when voucher is not null; its text is the label followed
        // by the voucher value.
        if (repayOrdersInfo.voucher != null){
            voucherLayout.setVisibility(View.VISIBLE);
            voucherInfo.setText("优惠券："+repayOrdersInfo.voucher);
        }else {
            voucherLayout.setVisibility(View.GONE);
        }

        // The item count is summed over all sub-orders. Example: sub-orders with 3 and 1 items
        // give 4.
        int numInt = 0;
        for (RepayOrderInfo info : repayOrdersInfo.repayOrderList){
            numInt += info.repayItemOrderInfoList.size();
        }
        SpannableString stringSpan =new SpannableString(String.format(getString(R.string.repay_order_info),numInt));
        // The span covers only the character at index 1 of the formatted text and colors it black.
        stringSpan.setSpan(new ForegroundColorSpan(Color.BLACK),1,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        num.setText(stringSpan);

        // The free-shipping text is used when shipPrice is null or empty, and also when payWay is
        // 5 whatever the price. Otherwise the fee label is followed by shipPrice.
        if (repayOrdersInfo.shipPrice != null && !repayOrdersInfo.shipPrice.equals("")){

            if (repayOrdersInfo.payWay == 5){
                shippingInfo.setText("快递：讲究包邮");
            }else {
                shippingInfo.setText("运费"+repayOrdersInfo.shipPrice);
            }
        }else {
            shippingInfo.setText("快递：讲究包邮");
        }
        price.setText(repayOrdersInfo.totalPrice);
        footerList.addView(inflate);

        // The adapter is attached after the footer has been added to footerList.
        repayOrderList.setAdapter(repayOrderAdapter);

    }

    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 (rating) refreshes and closes only on result 5. Request 6 (modify or ID
        // upload) does so on any result, including a cancel.
        if (requestCode == 4 && resultCode == 5){
            needRefresh();
            finish();
        }else if (requestCode == 6){
            needRefresh();
            finish();
        }
    }

    //复制订单号
    @OnClick(R.id.order_id)
    public void logisticIdOnClick(){
        // Passes the displayed order number, not the entity ID, to Content.setClip.
        Content.setClip(repayOrdersInfo.orderId,OrderDetailActivity.this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page-coming record in onResume pairs with the page-back record in onPause, so every
        // visit is counted once on entry and once on exit.
        BehaviorContent.getInstance().ddLevel2PageComing(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        BehaviorContent.getInstance().ddLevel2PageBack(this);
    }
}
