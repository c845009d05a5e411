/*
 * Shows one order's details and lets the user change its delivery address or cancel it for a
 * refund. onCreate starts the loading animation, then initData reads the order id from the
 * launching Intent and fetches the order details on an io thread. Back on the main thread,
 * initView fills the address block and item list, or the error panel replaces the content if the
 * fetch throws. The fetched RepayOrdersInfo is kept in a field that initView and the address click
 * handler read later, so they depend on the fetch having completed. Cancelling sets a result code
 * and finishes this activity, which hands that code back to the caller.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.obnovan.gotoneshopping.capability.models.AddressInfo;
import com.obnovan.gotoneshopping.capability.models.RepayOrdersInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderModifyActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.have_new_message)
    View haveNewMessage;
    @BindView(R.id.message_center)
    RelativeLayout messageCenter;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.middle)
    ImageView middle;
    @BindView(R.id.fore)
    ImageView fore;
    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;
    @BindView(R.id.internet_error_linearlayout)
    LinearLayout internetErrorLinearlayout;
    @BindView(R.id.address_title)
    TextView addressTitle;
    @BindView(R.id.id_number)
    TextView idNumber;
    @BindView(R.id.address_info)
    TextView addressInfo;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.repay_order_list)
    ListView repayOrderList;
    @BindView(R.id.modify_address)
    RelativeLayout modifyAddress;
    @BindView(R.id.refund_layout)
    RelativeLayout refundLayout;
    @BindView(R.id.main_view)
    LinearLayout mainView;

    /**
     * Order id taken from the "order_entityID" extra; used both to load the details and in the
     * cancel request.
     */
    private String orderEntityID;
    /**
     * Written on the io thread inside initData and read on the main thread afterwards; it stays
     * null until the fetch succeeds.
     */
    private RepayOrdersInfo repayOrdersInfo;
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_modify);
        ButterKnife.bind(this);
        // The three layered images animate as a loading indicator until initView calls
        // loadingFinish.
        startLoading(background, middle, fore);
        initData();
    }

    @Override
    void initData() {
        // getExtras returns null when the Intent carries no extras, so this screen has to be
        // started with an order_entityID extra.
        Bundle bundle = this.getIntent().getExtras();
        orderEntityID = bundle.getString("order_entityID");
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Runs on Schedulers.io(); an exception thrown here is routed to onError below
                // rather than to onNext.
                repayOrdersInfo = ShoppingManagement.getInstance().getOrderDetailsInfo(orderEntityID);
                // Only a signal is emitted; the data travels through the repayOrdersInfo field,
                // which onNext then reads on the main thread.
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the order content is hidden and the network-error panel is shown
                // instead.
                mainView.setVisibility(View.GONE);
                internetErrorLinearlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Object o) {
                initView();
            }
        });
    }

    @Override
    void initView() {
        // Stops the loading animation before the content is revealed.
        loadingFinish();
        mainView.setVisibility(View.VISIBLE);
        initAddressView(repayOrdersInfo.addressInfo);
        initAdapter();
        // A locked order, or one with a non-null tuanId, has its refund entry hidden, so
        // refundLayoutOnClick cannot be reached for it.
        if (repayOrdersInfo.locked || repayOrdersInfo.tuanId != null) {
            refundLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.message_center)
    public void messageCenterClick() {
        startActivity(new Intent(this, MessageCenterActivity.class));
        // Clears this screen's badge and also the shared static Content.have_new_message flag.
        haveNewMessage.setVisibility(View.GONE);
        Content.have_new_message = false;
    }

    @OnClick(R.id.back)
    public void backOnClick() {
        finish();
    }

    private void needRefresh() {
        // Result code 3 reaches the caller when this activity finishes, unless a later setResult
        // call replaces it first.
        setResult(3);
    }

    private void initAddressView(AddressInfo info) {
        // The address_title format receives one argument built as name and phone joined by " / ",
        // e.g. fullName "A" and telephone "555" give "A / 555".
        addressTitle.setText(String.format(getString(R.string.address_title), info.fullName + " / " +
                info.telephone));
        if (info.provincial.trim().equals("")) {
            // The address line puts provincial, urban, areas and detailedAddress after a fixed
            // prefix, separated by " / ".
            addressInfo.setText("收件地址：" + info.provincial + " / " + info.urban + " / " + info.areas + " / " + info
                    .detailedAddress);
        } else {
            addressInfo.setText("收件地址：" + info.provincial + " / " + info.urban + " / " + info.areas + " / " +
                    info.detailedAddress);
        }
        // The ID number row appears only for an isAbord order whose address has an idNumber.
        // Otherwise the row is hidden and cleared, and the address block's height is set to
        // Content.dip2px(this, 50).
        if (info.idNumber == null || !repayOrdersInfo.isAbord) {
            idNumber.setVisibility(View.GONE);
            idNumber.setText("");
            LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) addressLayout.getLayoutParams();
            LayoutParams.height = Content.dip2px(this, 50.0F);
            addressLayout.setLayoutParams(LayoutParams);
        } else {
            idNumber.setVisibility(View.VISIBLE);
            idNumber.setText(String.format(getString(R.string.confirm_id_number), info.idNumber));
        }
    }

    private void initAdapter() {
        // The list shows the entries of repayOrdersInfo.repayOrderList.
        OrderDetailBigAdapter mAdapter = new OrderDetailBigAdapter(this, repayOrdersInfo.repayOrderList, state);
        repayOrderList.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 with result 5 also sets result 3 before finishing. Any other return from
        // a child activity finishes this screen without setting a result here.
        if (requestCode == 4 && resultCode == 5) {
            needRefresh();
            finish();
        } else {
            finish();
        }
    }

    @OnClick(R.id.modify_address)
    public void modifyAddressOnClick() {
        Intent intent = new Intent(this, ManageAddressActivity.class);
        // Reads repayOrdersInfo, so it depends on initData's fetch having completed. The extras
        // pass the current address, order id, isAbord flag and ship price, and the child runs with
        // request code 11; whatever it returns arrives in onActivityResult.
        intent.putExtra("addressID", repayOrdersInfo.addressInfo.addressId);
        intent.putExtra("order_entityID", repayOrdersInfo.entityId);
        intent.putExtra("is_from_abort", repayOrdersInfo.isAbord);
        intent.putExtra("is_from_order", true);
        intent.putExtra("address", repayOrdersInfo.addressInfo);
        intent.putExtra("order_ship_price", repayOrdersInfo.shipPrice);
        startActivityForResult(intent, 11);
    }

    @OnClick(R.id.refund_layout)
    public void refundLayoutOnClick() {
        // The confirmation reuses the delete-confirm layout with its message replaced. Touching
        // outside does not dismiss it, so the user has to choose one of its two buttons.
        final AlertDialog dlgconfirm = new AlertDialog.Builder(this, R.style.MyDialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_delete, null);
        dlgconfirm.setView(view);
        dlgconfirm.show();
        dlgconfirm.setCanceledOnTouchOutside(false);
        TextView cancelDeleteText = (TextView) view.findViewById(R.id.cancel_delete_text);
        TextView confirmDeleteText = (TextView) view.findViewById(R.id.confirm_delete_text);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText("真的要退款吗");
        cancelDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgconfirm.dismiss();
            }
        });
        confirmDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first; then cancelOrder runs on an io thread, and only its
                // status flag is delivered to the main thread.
                dlgconfirm.dismiss();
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
                        // On success the result is set to 3 and then to 1, so the caller receives
                        // 1, and the screen closes. On failure it stays open and shows a toast.
                        if (status) {
                            Toast.makeText(OrderModifyActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                            needRefresh();
                            setResult(1);
                            finish();
                        } else {
                            Toast.makeText(OrderModifyActivity.this, "取消失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
