/*
 * Renders a list of orders as one row per OrderInfo, choosing the layout and fill method from the
 * order's state string (pending, processing, complete, canceled, cs or complete_confirmed).
 * getView maps the state to a case number and inflates the matching layout when no view is
 * recycled. It stores a view holder as the row's tag and the order under R.id.tag, then calls that
 * case's init method, which writes the header texts, attaches nested item and comment lists, and
 * wires the buttons. Button taps hand the order's entityID to listeners set from outside, start
 * activities, or run blocking calls on a new thread and post results back through runOnUiThread,
 * so the context must be an Activity. Unpaid rows also start a countdown thread that decrements
 * the shared closeIn of the order at their position.
 */
package com.obnovan.gotoneshopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.easemob.ui.LoginActivity;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.CheckLogisticsActivity;
import com.obnovan.gotoneshopping.activity.LogisticServiceActivity;
import com.obnovan.gotoneshopping.activity.RePayActivity;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.CommentInfo;
import com.obnovan.gotoneshopping.capability.models.OrderInfo;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.interfaces.CancelOrderListener;
import com.obnovan.gotoneshopping.interfaces.ChangeAddressListener;
import com.obnovan.gotoneshopping.interfaces.ConfirmOrderListener;
import com.obnovan.gotoneshopping.interfaces.OnCommentListener;
import com.obnovan.gotoneshopping.interfaces.OrderStateChangedListener;
import com.obnovan.gotoneshopping.interfaces.RefundClickListener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderBigAdapter extends BaseAdapter {

    /**
     * Holds the countdown threads started by initUnPayView. A thread leaves this list only when a
     * row for the same OrderInfo is filled again and the old thread is interrupted.
     */
    public List<Thread> threadList = new ArrayList<>();
    private Context context;
    /**
     * Backing data for every position. Countdown threads read and decrement closeIn on the element
     * at their captured position from outside the UI thread.
     */
    private List<OrderInfo> orderList;
    private Fragment fragment;
    /**
     * Order state strings matched by the switch statements in getItemViewType and getView. A state
     * outside this set matches no case.
     */
    private static final String HANG_UP     = "pending";
    private static final String PROCESSING  = "processing";
    private static final String COMPLETED   = "complete";
    private static final String CANCEL      = "canceled";
    private static final String RETURN_PURCHASE = "cs";
    private static final String COMPLETE_CONFIRMED = "complete_confirmed";

    /**
     * Shared by all unpaid rows. It is cleared on a background thread before RePayActivity is
     * posted to start, and set again on the UI thread after startActivityForResult, so a tap in
     * between finds it false and does nothing.
     */
    private boolean goPayOnClick = true;

    private DialogOnClick dialogOnClick;

    /**
     * Receives the order's entityID when an upload-ID-card button is tapped in an unship or
     * shipped row. Those handlers call it without a null check, so it must be set before such a
     * tap.
     */
    public interface DialogOnClick{
        void onclick(String entityID);
    }

    public void setDialogOnClick(DialogOnClick dialogOnClick) {
        this.dialogOnClick = dialogOnClick;
    }

    // 订单确认/取消结果提示
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 and 2 are order-confirm success and failure, 3 and 4 are
            // order-cancel success and failure, and any other code shows nothing. The no-argument
            // Handler binds to the looper of the thread that builds the adapter, so construction
            // must happen on a thread with a Looper, normally the main thread.
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, "订单确认成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "订单确认失败，稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, "订单取消成功", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(context, "订单取消失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * The fragment receives the RePayActivity result and is passed to every nested
     * OrderSmallAdapter. Background tasks cast context to Activity to post to the UI thread.
     */
    public OrderBigAdapter(Context context, List<OrderInfo> orderList, Fragment fragment) {
        this.context = context;
        this.orderList = orderList;
        this.fragment = fragment;
    }

    /**
     * Swaps in the list to show without notifying; callers call notifyDataSetChanged.
     */
    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        // orderList must be non-null. It is used directly, so changes to it appear once the owner
        // calls notifyDataSetChanged.
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than orders.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Five recycle buckets are declared, and getItemViewType returns 0 to 3 for pending,
        // processing, complete and cs.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // These numbers only group recycled views, and getView uses its own case numbers. Other
        // states, such as canceled and complete_confirmed, keep -1, which ListView treats as an
        // ignored view type. Those rows are never handed back as convertView and always take the
        // inflate branch.
        int type = -1;
        switch (orderList.get(position).state) {
            case HANG_UP:
                type = 0;
                break;
            case PROCESSING:
                type = 1;
                break;
            case COMPLETED:
                type = 2;
                break;
            case RETURN_PURCHASE:
                type = 3;
                break;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderInfo orderInfo = orderList.get(position);
        // Both branches map the state to the same case: pending 0, complete 1, canceled 2, cs 3,
        // processing 4, complete_confirmed 5. The reuse branch expects the recycled view's tag to
        // hold the holder class of that case.
        if (convertView == null) {
            int type = -1;
            switch (orderList.get(position).state) {
                case HANG_UP:
                    type = 0;
                    break;
                case PROCESSING:
                    type = 4;
                    break;
                case COMPLETED:
                    type = 1;
                    break;
                case CANCEL:
                    type = 2;
                    break;
                case RETURN_PURCHASE:
                    type = 3;
                    break;
                case COMPLETE_CONFIRMED:
                    type = 5;
                    break;
            }
            switch (type) {
                case 0:
                    // The unpaid layout gets no holder or tag. initUnPayView finds its views with
                    // findViewById.
                    convertView     = LayoutInflater.from(context).inflate(R.layout.unpay_big_item, null);
                    initUnPayView(orderInfo, position, convertView);
                    break;
                case 1:
                    convertView     = LayoutInflater.from(context).inflate(R.layout.shiped_big_item, null);
                    ShipedViewHolder shipedViewHolder   = new ShipedViewHolder(convertView);
                    convertView.setTag(shipedViewHolder);
                    // The order is stored under a separate key, so it does not collide with the
                    // holder tag read back in the reuse branch.
                    convertView.setTag(R.id.tag, orderInfo);
                    initShipedView(orderInfo, shipedViewHolder);
                    break;
                case 2:
                    convertView     = LayoutInflater.from(context).inflate(R.layout.cancel_order_big_item, null);
                    CancelOrderViewHolder cancelOrderViewHolder  = new CancelOrderViewHolder(convertView);
                    convertView.setTag(cancelOrderViewHolder);
                    convertView.setTag(R.id.tag, orderInfo);
                    initCancelView(orderInfo, cancelOrderViewHolder);
                    break;
                case 3:
                    convertView     = LayoutInflater.from(context).inflate(R.layout.return_purchase_big_item, null);
                    ReturnPurchaseViewHolder returnPurchaseViewHolder = new ReturnPurchaseViewHolder(convertView);
                    convertView.setTag(returnPurchaseViewHolder);
                    convertView.setTag(R.id.tag, orderInfo);
                    initReturnPurchaseView(orderInfo, returnPurchaseViewHolder);
                    break;
                case 4:
                    convertView     = LayoutInflater.from(context).inflate(R.layout.unship_big_item, null);
                    UnshipViewHolder unshipViewHolder = new UnshipViewHolder(convertView);
                    convertView.setTag(unshipViewHolder);
                    convertView.setTag(R.id.tag, orderInfo);
                    initUnShipView(orderInfo, unshipViewHolder);
                    break;
                case 5:
                    convertView     = LayoutInflater.from(context).inflate(R.layout.uncomment_big_item, null);
                    UnCommentViewHolder unCommentViewHolder = new UnCommentViewHolder(convertView);
                    convertView.setTag(unCommentViewHolder);
                    convertView.setTag(R.id.tag, orderInfo);
                    initUnCommentView(orderInfo, unCommentViewHolder);
                    break;
            }
        } else {
            int type = -1;
            switch (orderList.get(position).state) {
                case HANG_UP:
                    type = 0;
                    break;
                case PROCESSING:
                    type = 4;
                    break;
                case COMPLETED:
                    type = 1;
                    break;
                case CANCEL:
                    type = 2;
                    break;
                case RETURN_PURCHASE:
                    type = 3;
                    break;
                case COMPLETE_CONFIRMED:
                    type = 5;
                    break;
            }
            switch (type) {
                case 0:
                    // Unpaid rows never reuse convertView. A fresh layout is inflated each time
                    // and filled through findViewById.
                    convertView     = LayoutInflater.from(context).inflate(R.layout.unpay_big_item, null);
                    initUnPayView(orderInfo, position, convertView);
                    break;
                case 1:
                    // The holder bound when this view was first inflated is read back and filled
                    // with the current order, so every field and listener is set again for the new
                    // data.
                    ShipedViewHolder shipedViewHolder = (ShipedViewHolder) convertView.getTag();
                    initShipedView(orderInfo, shipedViewHolder);
                    break;
                case 2:
                    CancelOrderViewHolder cancelOrderViewHolder  = (CancelOrderViewHolder) convertView.getTag();
                    initCancelView(orderInfo, cancelOrderViewHolder);
                    break;
                case 3:
                    ReturnPurchaseViewHolder returnPurchaseViewHolder = (ReturnPurchaseViewHolder) convertView.getTag();
                    initReturnPurchaseView(orderInfo, returnPurchaseViewHolder);
                    break;
                case 4:
                    UnshipViewHolder unshipViewHolder = (UnshipViewHolder) convertView.getTag();
                    initUnShipView(orderInfo, unshipViewHolder);
                    break;
                case 5:
                    UnCommentViewHolder unCommentViewHolder = (UnCommentViewHolder) convertView.getTag();
                    initUnCommentView(orderInfo, unCommentViewHolder);
                    break;
            }
        }

        return convertView;
    }

    /**
     * 初始化订单号、购买时间、当前订单的总价格，以及一个订单中商品列表、评论列表
     *
     * @param orderInfo
     * @param position
     * @param convertView
     */
    private void initUnPayView(final OrderInfo orderInfo, final int position, View convertView) {
        final TextView statusTextView     = (TextView) convertView.findViewById(R.id.status);
        ListView itemListView       = (ListView) convertView.findViewById(R.id.order_item_listview);
        TextView orderId            = (TextView) convertView.findViewById(R.id.order_id);
        TextView orderTime          = (TextView) convertView.findViewById(R.id.order_time);
        TextView orderTotalPrice    = (TextView) convertView.findViewById(R.id.total_price);
        RelativeLayout cancelOrderLayout   = (RelativeLayout) convertView.findViewById(R.id.cancel_order_layout);
        RelativeLayout goPayLayout         = (RelativeLayout) convertView.findViewById(R.id.go_pay_layout);
        ListView commentListView    = (ListView) convertView.findViewById(R.id.commnet_listview);
        OrderSmallAdapter adapter   = new OrderSmallAdapter(context, orderInfo.orderItemList, orderInfo.entityID, fragment);
        // Among the six row types, only unpaid rows call setRepay(true) on their nested item
        // adapter.
        adapter.setRepay(true);
        itemListView.setAdapter(adapter);
        // The nested list sits inside a list row, so its height is fixed from its children right
        // after the adapter is attached.
        setListViewHeightBasedOnChildren(itemListView);
        //倒计时
        int closeIn = orderInfo.closeIn;
        // closeIn is in seconds. For example, 3725 gives hour 1, minute 2 and seconds 5, and
        // because hour > 0 the hours-and-minutes string is shown; 125 gives hour 0 and the
        // minutes-and-seconds string with 2 and 5.
        int hour = closeIn / (60 * 60);
        int minute = closeIn % (60 * 60) / 60;
        int seconds = closeIn % (60 * 60) % 60;
        if (hour > 0) {
            statusTextView.setText(String.format(
                    context.getString(R.string.unpay_statue_mm),
                    hour,
                    minute
            ));
        } else {
            statusTextView.setText(String.format(
                    context.getString(R.string.unpay_statue_ss),
                    minute,
                    seconds
            ));
        }
        // Filling a row again for an order that already has a countdown interrupts the old thread
        // and removes it. Only the newest thread per OrderInfo stays in threadList, and the
        // interrupt makes the old thread's sleep throw, which ends its timer.
        if(orderInfo.thread != null){
            orderInfo.thread.interrupt();
            threadList.remove(orderInfo.thread);
        }
        // The thread captures the status view and position. timer reads and decrements
        // orderList.get(position).closeIn, so it follows whatever order is stored at that index.
        orderInfo.thread = new Thread() {
            @Override
            public void run() {
                int timerclose = orderInfo.closeIn;
                try {
                    timer(statusTextView, timerclose, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        threadList.add(orderInfo.thread);
        orderInfo.thread.start();
        Log.e("thread","start");
        orderId.setText(String.format(
                context.getString(R.string.unpay_order_id),
                orderInfo.orderID
        ));
        orderTime.setText(String.format(
                context.getString(R.string.unpay_order_time),
                orderInfo.date
        ));
        // The count shown comes from the first item only, so orderItemList must have at least one
        // element or get(0) throws.
        orderTotalPrice.setText(String.format(
                context.getString(R.string.unpay_total_price_str),
                orderInfo.orderItemList.get(0).qty,
                orderInfo.totalPrice
        ));

        cancelOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderClick(orderInfo);
            }
        });

        goPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new thread only checks and clears goPayOnClick. The UI thread then records
                // the event and starts RePayActivity through the fragment with request code 1, so
                // the result arrives in the fragment's onActivityResult.
                new Thread(){
                    @Override
                    public void run() {
                        if(goPayOnClick){
                            goPayOnClick = false;
                            // The try covers only the cast to Activity and the posting. Exceptions
                            // raised inside the posted Runnable are not caught here.
                            try {
                                ((Activity)OrderBigAdapter.this.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BehaviorContent.getInstance().ddOneLevelToLevel2(context, orderInfo.entityID);
                                        Intent intent = new Intent(OrderBigAdapter.this.context, RePayActivity.class);
                                        intent.putExtra("order_entityID", orderInfo.entityID);
                                        fragment.startActivityForResult(intent, 1);
                                        goPayOnClick = true;
                                    }
                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        });
        // Every row type shows orderInfo.commentList through a ReturnPurchaseSmallAdapter below
        // the item list.
        ReturnPurchaseSmallAdapter adapter1 = new ReturnPurchaseSmallAdapter(context, orderInfo.commentList);
        commentListView.setAdapter(adapter1);
        setListViewHeightBasedOnChildren(commentListView);
        initClip(orderId,orderInfo.orderID);

    }

    /**
     * Tapping textView passes content and the adapter's context to Content.setClip. content is
     * fixed when the listener is set, so each init method calls this again when a recycled row
     * gets a new order.
     */
    private void initClip(TextView textView, final String content){
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Content.setClip(content,context);
            }
        });
    }

    /**
     * 订单倒计时
     *
     * @param orderStatue             订单状态文本
     * @param timerclose              订单关闭时间
     * @param position       订单在列表中的位置
     */
    private void timer(final TextView orderStatue, final int timerclose, final int position) {

        // Runs on the countdown thread and calls itself after each tick rather than looping. It
        // returns once closeIn reaches 0, once Content.orderDestroy is true at the start of a
        // step, or when an exception such as an interrupt occurs.
        try {
            if(!Content.orderDestroy) {
                // At one hour or more the countdown updates once per minute, first sleeping off
                // the seconds part. For example, closeIn 3725 has second 5, so it sleeps 5 s and
                // subtracts 6, leaving 3719. The next step has second 59, sleeps 59 s and
                // subtracts 60, leaving 3659.
                if (orderList.get(position).closeIn >= (60 * 60)) {
                    int second = orderList.get(position).closeIn % (60 * 60) % 60;
                    if (second > 0) {
                        Thread.sleep(second * 1000);
                        orderList.get(position).closeIn -= (second + 1);
                    } else {
                        // With a seconds part of 0, a full minute is slept and subtracted; for
                        // example, 7200 becomes 7140 and shows 1 h 59 min.
                        Thread.sleep(60 * 1000);
                        orderList.get(position).closeIn -= 60;
                    }
                    // hour and minute are final copies, so the posted Runnable shows the values of
                    // this tick even if closeIn changes before it runs.
                    final int hour = orderList.get(position).closeIn / (60 * 60);
                    final int minute = orderList.get(position).closeIn % (60 * 60) / 60;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            orderStatue.setText(String.format(
                                    context.getString(R.string.unpay_statue_mm),
                                    hour,
                                    minute
                            ));
                        }
                    });
                    timer(orderStatue, timerclose, position);
                } else {
                    // Below one hour the countdown ticks every second. At exactly 0 it notifies
                    // orderStateChangedListener, if one is set, on this countdown thread rather
                    // than the UI thread, and stops recursing.
                    if (orderList.get(position).closeIn == 0) {
                        if (orderStateChangedListener != null) {
                            orderStateChangedListener.onChangeFinished();//触发订单状态改变
                        }
                    } else {
                        // For example, closeIn 125 sleeps 1 s, becomes 124, and shows minute 2 and
                        // second 4.
                        Thread.sleep(1 * 1000);
                        orderList.get(position).closeIn--;
                        final int second = orderList.get(position).closeIn % (60 * 60) % 60;
                        final int minute = orderList.get(position).closeIn % (60 * 60) / 60;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                orderStatue.setText(String.format(
                                        context.getString(R.string.unpay_statue_ss),
                                        minute,
                                        second
                                ));
                            }
                        });
                        timer(orderStatue, timerclose, position);
                    }
                }
            }


        } catch (Exception e) {
            // An interrupt during sleep, or any other exception in a step, ends this countdown
            // after printing the stack trace.
            e.printStackTrace();
        }
    }

    /**
     * Fills a processing-state row: the fixed status text, the merchant logo from
     * orderInfo.merchantLogo parsed as a Uri, the header texts, the nested lists and the action
     * buttons.
     */
    private void initUnShipView(final OrderInfo orderInfo, final UnshipViewHolder unshipViewHolder) {

        unshipViewHolder.merchantName.setText(orderInfo.merchantName);
        unshipViewHolder.status.setText("等待发货");
        unshipViewHolder.merchantLogo.setImageURI(Uri.parse(orderInfo.merchantLogo));
        unshipViewHolder.orderId.setText(String.format(
                context.getString(R.string.unpay_order_id),
                orderInfo.orderID
        ));
        unshipViewHolder.orderTime.setText(String.format(
                context.getString(R.string.unpay_order_time),
                orderInfo.date
        ));
        unshipViewHolder.totalPrice.setText(String.format(
                context.getString(R.string.unpay_total_price_str),
                orderInfo.orderItemList.get(0).qty,
                orderInfo.totalPrice
        ));

        // 修改收货地址
        unshipViewHolder.changeAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAddressOnclick(orderInfo);
            }
        });
        // 申请退款
        unshipViewHolder.wantRefundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviorContent.getInstance().ddOneLevelRefund(context, orderInfo.entityID);
                RefundOnclick(orderInfo);
            }
        });
        // 提醒发货
        unshipViewHolder.remindShipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tracking call passes orderNum, while the other tracking calls in this
                // adapter pass entityID.
                BehaviorContent.getInstance().ddOneLevelDeliver(context, orderInfo.orderNum);

                new Thread(){
                    @Override public void run() {
                        // The reminder call blocks, so it runs on a new thread. Its StateInfo is
                        // read on the UI thread, and only a true status shows a toast; any other
                        // status shows nothing.
                        final StateInfo state = AccountInfoManagement.getInstance(context).remindShipping(orderInfo.entityID.trim());
                        try {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    if (state.status) {
                                        Toast.makeText(context, "提醒成功", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
        // 进入店铺
        unshipViewHolder.goStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviorContent.getInstance().ddOneLevelToShop(context,  orderInfo.entityID);
                goStore(orderInfo);
            }
        });
        unshipViewHolder.uploadIdCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogOnClick is called without a null check, so the owner must set it first.
                dialogOnClick.onclick(orderInfo.entityID);
            }
        });
        unshipViewHolder.customerServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceWithOrderId(orderInfo);
            }
        });

        OrderSmallAdapter adapter           = new OrderSmallAdapter(context, orderInfo.orderItemList, orderInfo.entityID, fragment);
        unshipViewHolder.orderItemListview.setAdapter(adapter);
        setListViewHeightBasedOnChildren(unshipViewHolder.orderItemListview);
        // needIdPhoto must be non-null. Only the exact string "1" shows the ID card section.
        if(orderInfo.needIdPhoto.equals("1")){
            unshipViewHolder.idCardLayout.setVisibility(View.VISIBLE);
        }else{
            unshipViewHolder.idCardLayout.setVisibility(View.GONE);
        }

        ReturnPurchaseSmallAdapter adapter1 = new ReturnPurchaseSmallAdapter(context, orderInfo.commentList);
        unshipViewHolder.commnetListview.setAdapter(adapter1);
        setListViewHeightBasedOnChildren(unshipViewHolder.commnetListview);
        initClip(unshipViewHolder.orderId,orderInfo.orderID);
        // A locked order hides the change-address and refund buttons. Both branches set visibility
        // because a recycled row may still carry the other state from an earlier order.
        if(orderInfo.locked){
            unshipViewHolder.changeAddressLayout.setVisibility(View.GONE);
            unshipViewHolder.wantRefundLayout.setVisibility(View.GONE);
        }else{
            unshipViewHolder.changeAddressLayout.setVisibility(View.VISIBLE);
            unshipViewHolder.wantRefundLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills a complete-state row, labelled as shipped. The logistics button shows only when tracks
     * exist and the first track is less than 90 days old. Refund taps also record a refund request
     * and reload the comments.
     */
    private void initShipedView(final OrderInfo orderInfo, final ShipedViewHolder shipedViewHolder) {

        shipedViewHolder.merchantName.setText(orderInfo.merchantName);
        shipedViewHolder.status.setText("已发货");
        shipedViewHolder.merchantLogo.setImageURI(Uri.parse(orderInfo.merchantLogo));
        shipedViewHolder.orderId.setText(String.format(
                context.getString(R.string.unpay_order_id),
                orderInfo.orderID
        ));
        shipedViewHolder.orderTime.setText(String.format(
                context.getString(R.string.unpay_order_time),
                orderInfo.date
        ));
        shipedViewHolder.totalPrice.setText(String.format(
                context.getString(R.string.unpay_total_price_str),
                orderInfo.orderItemList.get(0).qty,
                orderInfo.totalPrice
        ));

        if(orderInfo.trackList.size() == 0){
            shipedViewHolder.checkLogisticLayout.setVisibility(View.GONE);
        }else{
            shipedViewHolder.checkLogisticLayout.setVisibility(View.VISIBLE);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (orderInfo.trackList != null && orderInfo.trackList.size() > 0) {
                /*订单小于3个月，保留物流信息、查看物流按钮*/
                long nintySecond = 60 * 60 * 24 * 90;
                // createdAt must match yyyy-MM-dd HH:mm:ss and is read in the device's default
                // time zone. On a ParseException, the button keeps the visibility set above.
                Date date = simpleDateFormat.parse(orderInfo.trackList.get(0).createdAt);
                // For example, a first track created 100 days ago is earlier than now minus 90
                // days, so the button is hidden.
                if (System.currentTimeMillis() - nintySecond * 1000 > date.getTime()) {
                    shipedViewHolder.checkLogisticLayout.setVisibility(View.GONE);
                }
            }
        }catch (ParseException e){
            e.printStackTrace();
        }

        shipedViewHolder.returnPurchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceWithOrderId(orderInfo);
            }
        });

        shipedViewHolder.wantRefundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the refund chat, then on another thread records a refund request for
                // orderID and reloads the comment list back on the UI thread, so a new comment can
                // appear.
                CustomerRefundWithOrderId(orderInfo);
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new ProductsManagement();
                        ShoppingManagement.getInstance().addRefondRequest(orderInfo.orderID);
                        ((Activity)context).runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                shipedRefundCommentList(shipedViewHolder,orderInfo.commentList,orderInfo.orderID);
                            }
                        });
                    }
                }).start();
            }
        });

        shipedViewHolder.checkLogisticLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                checkLogisticInfo(orderInfo);
            }
        });

        shipedViewHolder.confirmOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ConfirmOrderClick(orderInfo);
            }
        });
        shipedViewHolder.goStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviorContent.getInstance().ddOneLevelToShop(context,orderInfo.entityID);
                goStore(orderInfo);
            }
        });
        shipedViewHolder.uploadIdCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnClick.onclick(orderInfo.entityID);
            }
        });
        OrderSmallAdapter adapter = new OrderSmallAdapter(context, orderInfo.orderItemList, orderInfo.entityID, fragment);
        shipedViewHolder.orderItemListview.setAdapter(adapter);
        setListViewHeightBasedOnChildren(shipedViewHolder.orderItemListview);
        if(orderInfo.needIdPhoto.equals("1")){
            shipedViewHolder.idCardLayout.setVisibility(View.VISIBLE);
        }else{
            shipedViewHolder.idCardLayout.setVisibility(View.GONE);
        }
        ReturnPurchaseSmallAdapter adapter1 = new ReturnPurchaseSmallAdapter(context, orderInfo.commentList);
        shipedViewHolder.commnetListview.setAdapter(adapter1);
        setListViewHeightBasedOnChildren(shipedViewHolder.commnetListview);

        initClip(shipedViewHolder.orderId,orderInfo.orderID);
        // The comment list is first shown from orderInfo.commentList and then replaced when the
        // fetch started here delivers.
        shipedRefundCommentList(shipedViewHolder,orderInfo.commentList,orderInfo.orderID);
    }

    /**
     * Fetches page 1 of the order's comments on the io scheduler, keeping only the first entry for
     * each createdAt value. On the main thread it copies the result into commentList, which is the
     * OrderInfo's own list, and rebuilds the comment adapter for this holder.
     */
    private void shipedRefundCommentList(final ShipedViewHolder shipedViewHolder,final List<CommentInfo> commentList, final String orderId) {
        // Filled off the main thread; the shown list changes only on the main thread.
        final List<CommentInfo> fetched = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<StateInfo>() {
            @Override
            public void call(Subscriber<? super StateInfo> subscriber)
            {
                int page = 1;
                CommentInfo commentinfoList = ShoppingManagement.getInstance().getCommentInfoList(page, orderId);
                for(int i = 0; i<commentinfoList.commentInfoList.size(); i++)
                {
                    CommentInfo info = commentinfoList.commentInfoList.get(i);
                    if(!isContainItem(info,fetched))
                    {
                        fetched.add(info);
                    }
                }
                // onNext carries null; the data travels through the captured fetched list. An
                // exception thrown in this block goes to the empty onError, which leaves the shown
                // list unchanged.
                subscriber.onNext(null);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StateInfo>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onNext(StateInfo result) {
                        // Changing commentList in place also updates orderInfo.commentList, so a
                        // later fill of this row shows the fetched comments straight away.
                        commentList.clear();
                        commentList.addAll(fetched);
                        ReturnPurchaseSmallAdapter adapter = new ReturnPurchaseSmallAdapter(context, commentList);
                        shipedViewHolder.commnetListview.setAdapter(adapter);
                        setListViewHeightBasedOnChildren(shipedViewHolder.commnetListview);
                    }
                });
    }

    /**
     * Linear scan comparing createdAt strings. Two comments with equal createdAt count as
     * duplicates even if they differ otherwise, and every createdAt in the list must be non-null.
     * For example, of three fetched comments where two share a createdAt, the first of that pair
     * is kept, leaving two.
     */
    private boolean isContainItem(CommentInfo item,List<CommentInfo> commentList)
    {
        boolean b = false;
        for(int i =0; i<commentList.size(); i++)
        {
            String litCreatedAt = commentList.get(i).createdAt;
            if(litCreatedAt.equals(item.createdAt))
            {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Fills a complete_confirmed row, marked as a finished trade. Compared with the shipped row it
     * adds a rate button and has no confirm or ID-card section. It also reloads its comments after
     * the initial render.
     */
    private void initUnCommentView(final OrderInfo orderInfo, final UnCommentViewHolder unCommentViewHolder) {

        unCommentViewHolder.merchantName.setText(orderInfo.merchantName);
        unCommentViewHolder.status.setText("交易完成");
        unCommentViewHolder.merchantLogo.setImageURI(Uri.parse(orderInfo.merchantLogo));
        unCommentViewHolder.orderId.setText(String.format(
                context.getString(R.string.unpay_order_id),
                orderInfo.orderID
        ));
        unCommentViewHolder.orderTime.setText(String.format(
                context.getString(R.string.unpay_order_time),
                orderInfo.date
        ));
        unCommentViewHolder.totalPrice.setText(String.format(
                context.getString(R.string.unpay_total_price_str),
                orderInfo.orderItemList.get(0).qty,
                orderInfo.totalPrice
        ));
        // No visibility is set to VISIBLE here. The button is only hidden when there are no tracks
        // or the first track is older than 90 days; otherwise the layout's own visibility applies.
        if(orderInfo.trackList.size() == 0){
            unCommentViewHolder.checkLogisticLayout.setVisibility(View.GONE);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (orderInfo.trackList != null && orderInfo.trackList.size() > 0) {
                /*订单小于3个月，保留物流信息、查看物流按钮*/
                long nintySecond = 60 * 60 * 24 * 90;
                Date date = simpleDateFormat.parse(orderInfo.trackList.get(0).createdAt);
                if (System.currentTimeMillis() - nintySecond * 1000 > date.getTime()) {
                    unCommentViewHolder.checkLogisticLayout.setVisibility(View.GONE);
                }
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        unCommentViewHolder.returnPurchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceWithOrderId(orderInfo);
            }
        });
        unCommentViewHolder.wantRefundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the shipped row: open the refund chat, record the request on a
                // new thread, then refetch comments on the UI thread.
                CustomerRefundWithOrderId(orderInfo);
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new ProductsManagement();
                        ShoppingManagement.getInstance().addRefondRequest(orderInfo.orderID);
                        new ArrayList<>();
                        ((Activity)context).runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                unCommentRefundCommentList(unCommentViewHolder,orderInfo.commentList,orderInfo.orderID);
                            }
                        });
                    }
                }).start();
            }
        });
        unCommentViewHolder.checkLogisticLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLogisticInfo(orderInfo);
            }
        });

        unCommentViewHolder.commentProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rateOrder forwards the whole OrderInfo to onCommentListener, not just its
                // entityID.
                rateOrder(orderInfo);
            }
        });

        unCommentViewHolder.goStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviorContent.getInstance().ddOneLevelToShop(context,orderInfo.entityID);
                goStore(orderInfo);
            }
        });

        OrderSmallAdapter adapter = new OrderSmallAdapter(context, orderInfo.orderItemList, orderInfo.entityID, fragment);
        unCommentViewHolder.orderItemListview.setAdapter(adapter);
        setListViewHeightBasedOnChildren(unCommentViewHolder.orderItemListview);
        ReturnPurchaseSmallAdapter adapter1 = new ReturnPurchaseSmallAdapter(context, orderInfo.commentList);
        unCommentViewHolder.commnetListview.setAdapter(adapter1);
        setListViewHeightBasedOnChildren(unCommentViewHolder.commnetListview);
        initClip(unCommentViewHolder.orderId,orderInfo.orderID);
        // The comment list is shown from orderInfo.commentList first and replaced when this fetch
        // delivers.
        unCommentRefundCommentList(unCommentViewHolder,orderInfo.commentList,orderInfo.orderID);

    }

    /**
     * Same fetch, de-duplication by createdAt and main-thread swap as shipedRefundCommentList,
     * applied to an UnCommentViewHolder's comment list.
     */
    private void unCommentRefundCommentList(final UnCommentViewHolder viewHolder, final List<CommentInfo> commentList, final String orderId) {
        final List<CommentInfo> fetched = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<StateInfo>() {
            @Override
            public void call(Subscriber<? super StateInfo> subscriber)
            {
                int page = 1;
                CommentInfo commentinfoList = ShoppingManagement.getInstance().getCommentInfoList(page, orderId);
                for(int i = 0; i<commentinfoList.commentInfoList.size(); i++)
                {
                    CommentInfo info = commentinfoList.commentInfoList.get(i);
                    if(!isContainItem(info,fetched))
                    {
                        fetched.add(info);
                    }
                }
                subscriber.onNext(null);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StateInfo>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onNext(StateInfo result) {
                        commentList.clear();
                        commentList.addAll(fetched);
                        ReturnPurchaseSmallAdapter adapter = new ReturnPurchaseSmallAdapter(context, commentList);
                        viewHolder.commnetListview.setAdapter(adapter);
                        setListViewHeightBasedOnChildren(viewHolder.commnetListview);
                    }
                });
    }

    /**
     * Canceled rows show only the order data, the nested lists and the copyable order number. No
     * buttons are wired.
     */
    private void initCancelView(OrderInfo orderInfo, CancelOrderViewHolder cancelOrderViewHolder) {
        cancelOrderViewHolder.merchantName.setText(orderInfo.merchantName);
        cancelOrderViewHolder.status.setText("交易关闭");
        cancelOrderViewHolder.merchantLogo.setImageURI(Uri.parse(orderInfo.merchantLogo));
        cancelOrderViewHolder.orderId.setText(String.format(
                context.getString(R.string.unpay_order_id),
                orderInfo.orderID
        ));
        cancelOrderViewHolder.orderTime.setText(String.format(
                context.getString(R.string.unpay_order_time),
                orderInfo.date
        ));
        cancelOrderViewHolder.totalPrice.setText(String.format(
                context.getString(R.string.unpay_total_price_str),
                orderInfo.orderItemList.get(0).qty,
                orderInfo.totalPrice
        ));

        OrderSmallAdapter adapter = new OrderSmallAdapter(context, orderInfo.orderItemList, orderInfo.entityID, fragment);
        cancelOrderViewHolder.orderItemListview.setAdapter(adapter);
        setListViewHeightBasedOnChildren(cancelOrderViewHolder.orderItemListview);
        ReturnPurchaseSmallAdapter adapter1 = new ReturnPurchaseSmallAdapter(context, orderInfo.commentList);
        cancelOrderViewHolder.commnetListview.setAdapter(adapter1);
        setListViewHeightBasedOnChildren(cancelOrderViewHolder.commnetListview);

        initClip(cancelOrderViewHolder.orderId,orderInfo.orderID);
    }

    /**
     * cs rows wire only the customer-service and store buttons.
     */
    private void initReturnPurchaseView(final OrderInfo orderInfo, ReturnPurchaseViewHolder returnPurchaseViewHolder) {
        returnPurchaseViewHolder.merchantName.setText(orderInfo.merchantName);
        returnPurchaseViewHolder.status.setText("已处理");
        returnPurchaseViewHolder.merchantLogo.setImageURI(Uri.parse(orderInfo.merchantLogo));
        returnPurchaseViewHolder.orderId.setText(String.format(
                context.getString(R.string.unpay_order_id),
                orderInfo.orderID
        ));
        returnPurchaseViewHolder.orderTime.setText(String.format(
                context.getString(R.string.unpay_order_time),
                orderInfo.date
        ));
        returnPurchaseViewHolder.totalPrice.setText(String.format(
                context.getString(R.string.unpay_total_price_str),
                orderInfo.orderItemList.get(0).qty,
                orderInfo.totalPrice
        ));
        returnPurchaseViewHolder.returnPurchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceWithOrderId(orderInfo);
            }
        });
        returnPurchaseViewHolder.goStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviorContent.getInstance().ddOneLevelToShop(context,orderInfo.entityID);
                goStore(orderInfo);
            }
        });

        OrderSmallAdapter adapter = new OrderSmallAdapter(context, orderInfo.orderItemList, orderInfo.entityID, fragment == null? null:fragment);
        returnPurchaseViewHolder.orderItemListview.setAdapter(adapter);
        setListViewHeightBasedOnChildren(returnPurchaseViewHolder.orderItemListview);
        ReturnPurchaseSmallAdapter adapter1 = new ReturnPurchaseSmallAdapter(context, orderInfo.commentList);
        returnPurchaseViewHolder.commnetListview.setAdapter(adapter1);
        setListViewHeightBasedOnChildren(returnPurchaseViewHolder.commnetListview);
        initClip(returnPurchaseViewHolder.orderId,orderInfo.orderID);
    }

    /**
     * Fields are filled by ButterKnife.bind through the matching
     * OrderBigAdapter$ReturnPurchaseViewHolder_ViewBinding class. Binding throws if
     * return_purchase_big_item lacks any listed id.
     */
    static class ReturnPurchaseViewHolder {
        @BindView(R.id.merchant_logo)
        SimpleDraweeView merchantLogo;
        @BindView(R.id.merchant_name)
        TextView merchantName;
        @BindView(R.id.go_store_layout)
        LinearLayout goStoreLayout;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.order_item_listview)
        ListView orderItemListview;
        @BindView(R.id.order_id)
        TextView orderId;
        @BindView(R.id.order_time)
        TextView orderTime;
        @BindView(R.id.total_price)
        TextView totalPrice;
        @BindView(R.id.return_purchase_layout)
        RelativeLayout returnPurchaseLayout;
        @BindView(R.id.commnet_listview)
        ListView commnetListview;

        ReturnPurchaseViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Bound through OrderBigAdapter$CancelOrderViewHolder_ViewBinding. The nine ids must all exist
     * in cancel_order_big_item.
     */
    static class CancelOrderViewHolder {
        @BindView(R.id.merchant_logo)
        SimpleDraweeView merchantLogo;
        @BindView(R.id.merchant_name)
        TextView merchantName;
        @BindView(R.id.go_store_layout)
        LinearLayout goStoreLayout;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.order_item_listview)
        ListView orderItemListview;
        @BindView(R.id.order_id)
        TextView orderId;
        @BindView(R.id.order_time)
        TextView orderTime;
        @BindView(R.id.total_price)
        TextView totalPrice;
        @BindView(R.id.commnet_listview)
        ListView commnetListview;

        CancelOrderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Bound through OrderBigAdapter$UnCommentViewHolder_ViewBinding. The thirteen ids must all
     * exist in uncomment_big_item.
     */
    static class UnCommentViewHolder {
        @BindView(R.id.merchant_logo)
        SimpleDraweeView merchantLogo;
        @BindView(R.id.merchant_name)
        TextView merchantName;
        @BindView(R.id.go_store_layout)
        LinearLayout goStoreLayout;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.order_item_listview)
        ListView orderItemListview;
        @BindView(R.id.order_id)
        TextView orderId;
        @BindView(R.id.order_time)
        TextView orderTime;
        @BindView(R.id.total_price)
        TextView totalPrice;
        @BindView(R.id.return_purchase_layout)
        RelativeLayout returnPurchaseLayout;
        @BindView(R.id.check_logistic_layout)
        RelativeLayout checkLogisticLayout;
        @BindView(R.id.comment_product_layout)
        RelativeLayout commentProductLayout;
        @BindView(R.id.want_refund_layout)
        RelativeLayout wantRefundLayout;
        @BindView(R.id.commnet_listview)
        ListView commnetListview;

        UnCommentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Bound through OrderBigAdapter$ShipedViewHolder_ViewBinding. The fifteen ids must all exist
     * in shiped_big_item.
     */
    static class ShipedViewHolder {
        @BindView(R.id.merchant_logo)
        SimpleDraweeView merchantLogo;
        @BindView(R.id.merchant_name)
        TextView merchantName;
        @BindView(R.id.go_store_layout)
        LinearLayout goStoreLayout;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.order_item_listview)
        ListView orderItemListview;
        @BindView(R.id.order_id)
        TextView orderId;
        @BindView(R.id.order_time)
        TextView orderTime;
        @BindView(R.id.total_price)
        TextView totalPrice;
        @BindView(R.id.return_purchase_layout)
        RelativeLayout returnPurchaseLayout;
        @BindView(R.id.want_refund_layout)
        RelativeLayout wantRefundLayout;
        @BindView(R.id.check_logistic_layout)
        RelativeLayout checkLogisticLayout;
        @BindView(R.id.confirm_order_layout)
        RelativeLayout confirmOrderLayout;
        @BindView(R.id.upload_id_card_layout)
        RelativeLayout uploadIdCardLayout;
        @BindView(R.id.id_card_layout)
        RelativeLayout idCardLayout;
        @BindView(R.id.commnet_listview)
        ListView commnetListview;

        ShipedViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Bound through OrderBigAdapter$UnshipViewHolder_ViewBinding. The fifteen ids must all exist
     * in unship_big_item.
     */
    static class UnshipViewHolder {
        @BindView(R.id.merchant_logo)
        SimpleDraweeView merchantLogo;
        @BindView(R.id.merchant_name)
        TextView merchantName;
        @BindView(R.id.go_store_layout)
        LinearLayout goStoreLayout;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.order_item_listview)
        ListView orderItemListview;
        @BindView(R.id.order_id)
        TextView orderId;
        @BindView(R.id.order_time)
        TextView orderTime;
        @BindView(R.id.total_price)
        TextView totalPrice;
        @BindView(R.id.change_address_layout)
        RelativeLayout changeAddressLayout;
        @BindView(R.id.want_refund_layout)
        RelativeLayout wantRefundLayout;
        @BindView(R.id.remind_ship_layout)
        RelativeLayout remindShipLayout;
        @BindView(R.id.upload_id_card_layout)
        RelativeLayout uploadIdCardLayout;
        @BindView(R.id.commnet_listview)
        ListView commnetListview;
        @BindView(R.id.id_card_layout)
        RelativeLayout idCardLayout;
        @BindView(R.id.customer_service_layout)
        RelativeLayout customerServiceLayout;

        UnshipViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Calls Content.getEasemonName with orderInfo.merchantEasemob on a new thread. On the UI
     * thread it then sets the chat user name and opens LoginActivity with a BUY-type ProductInfo
     * carrying the order url and the trimmed orderID, under extras commodity_info and img_selected
     * = 1. orderID must be non-null for trim.
     */
    private void CustomerServiceWithOrderId(final OrderInfo orderInfo)
    {
        new Thread()
        {
            @Override
            public void run() {
                Content.getEasemonName(context, orderInfo.merchantEasemob);
                try {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Content.setChatUserName(orderInfo.merchantEasemob);
                            ProductInfo productInfo = new ProductInfo();
                            productInfo.productName = "订单号";
                            productInfo.messageType = ProductInfo.MessageType.BUY;
                            productInfo.messageTitle = "";
                            productInfo.url =  orderInfo.url;
                            productInfo.link = orderInfo.url;
                            productInfo.easemobOrderID = orderInfo.orderID.trim();

                            Intent intentOrder = new Intent();
                            intentOrder.putExtra("img_selected", 1);
                            intentOrder.putExtra("commodity_info", productInfo);
                            intentOrder.setClass(context, LoginActivity.class);
                            context.startActivity(intentOrder);

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }.start();

    }

    /**
     * Same path as CustomerServiceWithOrderId, but the ProductInfo is REFUND type, has the refund
     * title, and also carries totalPrice as messageFormatedPrice.
     */
    private void CustomerRefundWithOrderId(final OrderInfo orderInfo)
    {
        new Thread()
        {
            @Override
            public void run() {
                Content.getEasemonName(context, orderInfo.merchantEasemob);
                try {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Content.setChatUserName(orderInfo.merchantEasemob);
                            ProductInfo productInfo = new ProductInfo();
                            productInfo.productName = "订单号";
                            productInfo.messageType = ProductInfo.MessageType.REFUND;
                            productInfo.messageTitle = "我要退款";
                            productInfo.url =  orderInfo.url;
                            productInfo.link = orderInfo.url;
                            productInfo.messageFormatedPrice = orderInfo.totalPrice;
                            productInfo.easemobOrderID = orderInfo.orderID.trim();

                            Intent intentOrder = new Intent();
                            intentOrder.putExtra("img_selected", 1);
                            intentOrder.putExtra("commodity_info", productInfo);
                            intentOrder.setClass(context, LoginActivity.class);
                            context.startActivity(intentOrder);

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }.start();
    }


    /**
     * The refund, change-address, confirm, cancel, order-state and comment listeners are each
     * checked for null before use, so leaving one unset makes its tap or event do nothing.
     */
    public RefundClickListener refundClickListener;

    public void setRefundClickListener(RefundClickListener refundClickListener) {
        this.refundClickListener = refundClickListener;
    }

    public ChangeAddressListener changeAddressListener;
    public void setChangeAddressListener(ChangeAddressListener changeAddressListener) {
        this.changeAddressListener = changeAddressListener;
    }
    /**
     * Only the order's entityID is passed to the listener.
     */
    private void RefundOnclick(OrderInfo orderInfo) {
        if (refundClickListener != null) {
            refundClickListener.onClick(orderInfo.entityID);
        }
    }

    private void changeAddressOnclick(OrderInfo orderInfo) {
        if(changeAddressListener != null ){
            changeAddressListener.onClick(orderInfo.entityID);
        }
    }


    public ConfirmOrderListener confirmOrderListener;
    public void setConfirmOrderListerner(ConfirmOrderListener confirmOrderListener) {
        this.confirmOrderListener = confirmOrderListener;
    }

    private void ConfirmOrderClick(OrderInfo orderInfo) {
        if (confirmOrderListener != null) {
            confirmOrderListener.onClick(orderInfo.entityID);
        }
    }

    // 取消订单
    public CancelOrderListener cancelOrderListerner;

    public void setCancelOrderListerner(CancelOrderListener cancelOrderListerner) {
        this.cancelOrderListerner = cancelOrderListerner;
    }

    private void CancelOrderClick(OrderInfo orderInfo) {
        if (cancelOrderListerner != null) {
            cancelOrderListerner.onClick(orderInfo.entityID);
        }
    }


    /**
     * Called from a countdown thread when an unpaid order's closeIn reaches 0, so implementations
     * run off the UI thread.
     */
    private OrderStateChangedListener orderStateChangedListener;

    public void setOrderStateChangedListener(OrderStateChangedListener orderStateChangedListener) {
        this.orderStateChangedListener = orderStateChangedListener;
    }


    // 发表评论
    private OnCommentListener onCommentListener;

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }


    private void rateOrder(OrderInfo orderInfo) {
        if (onCommentListener != null) {
            onCommentListener.onComment(orderInfo);
        }
    }

    /**
     * 点击查看物流信息
     *
     * @param orderInfo
     */
    private void checkLogisticInfo(OrderInfo orderInfo) {

        // One track opens LogisticServiceActivity with that track's company code, track ID and
        // company name. More than one track opens CheckLogisticsActivity with the whole list,
        // whose runtime class must implement Serializable for the cast.
        if (orderInfo.trackList.size() > 0 && orderInfo.trackList != null) {
            Intent intent = null;
            String time = "";

            if (orderInfo.trackList.size() == 1) {
                intent = new Intent(context, LogisticServiceActivity.class);
                intent.putExtra("companyCode", orderInfo.trackList.get(0).companyCode);
                intent.putExtra("trackID", orderInfo.trackList.get(0).trackID);
                intent.putExtra("companyName", orderInfo.trackList.get(0).companyName);
            } else if (orderInfo.trackList.size() > 1) {
                intent = new Intent(context, CheckLogisticsActivity.class);
                intent.putExtra("trackList", (Serializable) orderInfo.trackList);
            }
            // time ends up as the createdAt of the last comment whose status equals complete. If
            // no comment has that status, time keeps its initial value.
            for (CommentInfo commentInfo : orderInfo.commentList) {
                if (commentInfo.status.equals(COMPLETED)) {
                    time = commentInfo.createdAt;
                }
            }
            intent.putExtra("time", time);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "物流信息有误", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 如果商店被下架则显示商店下架且不能进入
     * @param orderInfo
     */
    private void goStore(OrderInfo orderInfo) {
        // merchantIsActive decides between opening StoreActivity with merchantId under store_id
        // and showing a toast.
        if (orderInfo.merchantIsActive){
            Intent intent1 = new Intent(context, StoreActivity.class);
            intent1.putExtra("store_id", orderInfo.merchantId);
            context.startActivity(intent1);
        } else {
            Toast.makeText(context, "该店铺已下架", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 判断ListView高度，解决ListView显示不完全问题
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the list keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh with a null convertView, and its root must be a LinearLayout for
        // the cast. measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its
        // natural height regardless of the list's width.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            LinearLayout listItem = (LinearLayout) listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px. With an
        // empty adapter the sum is 0 and the divider term makes the result minus one divider
        // height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
