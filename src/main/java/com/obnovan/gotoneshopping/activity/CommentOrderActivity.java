/*
 * Shows a summary of one order and sends the user's star rating and comment for it. onCreate reads
 * the "OrderInfo" extra and keeps it in exactly one of two fields, depending on whether it is a
 * RepayOrdersInfo or a plain OrderInfo. initView then fills the summary views from whichever field
 * is set. On submit, a background thread posts the comment through AccountInfoManagement and
 * stores the reply in stateInfo. It then messages a Handler on the main thread, which closes the
 * screen with result code 5 only when the reply reports success.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.OrderInfo;
import com.obnovan.gotoneshopping.capability.models.RepayOrderInfo;
import com.obnovan.gotoneshopping.capability.models.RepayOrdersInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.willy.ratingbar.ScaleRatingBar;

public class CommentOrderActivity extends BaseActivity {
    private OrderInfo orderInfo;
    private RepayOrdersInfo repayOrdersInfo;
    /**
     * Written by the submit thread before it sends its message, and read by handler once that
     * message arrives.
     */
    private StateInfo stateInfo;
    private ScaleRatingBar ratingBar;
    private EditText commnet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_order);
        Intent intent = getIntent();
        // One extra key carries either type, and the instanceof check chooses the field. Any other
        // non-null type fails the cast to OrderInfo.
        if (intent.getSerializableExtra("OrderInfo") instanceof RepayOrdersInfo) {
            repayOrdersInfo = (RepayOrdersInfo) intent.getSerializableExtra("OrderInfo");
        } else {
            orderInfo = (OrderInfo) intent.getSerializableExtra("OrderInfo");
        }
        initView();
    }

    @Override
    void initData() {

    }

    @Override
    void initView() {
        LinearLayout loadingView = (LinearLayout) findViewById(R.id.loading_panel);
        // The loading panel is hidden at once, because every value shown here comes from the
        // intent and nothing is loaded.
        loadingView.setVisibility(View.GONE);
        SimpleDraweeView orderImage = (SimpleDraweeView) findViewById(R.id.order_image);
        TextView receiverName = (TextView) findViewById(R.id.receiver_name);
        TextView orderNumber = (TextView) findViewById(R.id.order_number);
        TextView orderPrice = (TextView) findViewById(R.id.order_price);
        TextView orderDate = (TextView) findViewById(R.id.order_date);
        TextView orderId = (TextView) findViewById(R.id.order_id);
        ratingBar = (ScaleRatingBar) findViewById(R.id.ratingBar);
        commnet = (EditText) findViewById(R.id.commnet);
        // Exactly one of orderInfo and repayOrdersInfo is set by onCreate, so a null orderInfo
        // means the RepayOrdersInfo branch.
        if (orderInfo != null) {
            orderImage.setImageURI(Uri.parse(orderInfo.url));
            orderNumber.setText(String.format(getString(R.string.num), orderInfo.orderNum));
            orderPrice.setText(orderInfo.totalPrice);
            orderPrice.setText(orderInfo.totalPrice);
            receiverName.setText(orderInfo.consignee);
            orderDate.setText(orderInfo.date);
            orderId.setText(getString(R.string.order_id) + orderInfo.orderID);
        } else {
            // Item count is the sum over all sub-orders. For example, two sub-orders holding 2 and
            // 3 items show 5.
            int itemTotalNum = 0;
            for (RepayOrderInfo repayOrderInfo : repayOrdersInfo.repayOrderList) {
                itemTotalNum += repayOrderInfo.repayItemOrderInfoList.size();
            }
            // The picture is the first item of the first sub-order, so this branch needs at least
            // one sub-order with at least one item, or get(0) throws.
            orderImage.setImageURI(Uri.parse(repayOrdersInfo.repayOrderList.get(0).repayItemOrderInfoList.get(0).url));
            orderNumber.setText(String.format(getString(R.string.num), itemTotalNum));
            orderPrice.setText(repayOrdersInfo.totalPrice);
            orderPrice.setText(repayOrdersInfo.totalPrice);
            receiverName.setText(repayOrdersInfo.addressInfo.fullName);
            orderDate.setText(repayOrdersInfo.orderDate);
            orderId.setText(getString(R.string.order_id) + repayOrdersInfo.orderId);
        }
    }

    @Override
    public void backOnclick(View v) {
        finish();

    }
    /**
     * Created while the activity is being built, so it is bound to the main thread's Looper and
     * handleMessage can call finish. It ignores the message code.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A false status leaves the screen open with the user's input in place, and no error
            // is shown.
            if (stateInfo.status){
                setResult(5);
                finish();
            }

        }
    };

    /**
     * A blank comment is refused with a long toast and nothing is sent. Any non-empty text, even a
     * single space, passes.
     */
    public void onCommnetCommit(View view) {
        if (commnet.getText().toString().equals("")){
            Toast.makeText(this, "评论最少一个字哦", Toast.LENGTH_LONG).show();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // The id comes from whichever order type was received. The rating is cast to int
                // before it becomes a string, so 3.5 stars sends "3".
                stateInfo = AccountInfoManagement.getInstance(CommentOrderActivity.this).submitComment(orderInfo==null ? repayOrdersInfo.orderId : orderInfo.orderID, String.valueOf((int) ratingBar.getRating()), commnet.getText().toString());
                // Sent only after stateInfo is assigned, so the handler reads the reply from this
                // request.
                handler.sendEmptyMessage(1);
            }
        }.start();

    }
}
