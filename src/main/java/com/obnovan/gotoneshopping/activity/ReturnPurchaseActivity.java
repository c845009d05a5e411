/*
 * Shows a paged list of orders and fetches more as the user scrolls to the end. initData loads the
 * first page (offset 0, five rows, third argument 4) on a plain thread, then hands off to initView
 * on the main thread. initView either shows the empty layout or sets up the header, the adapter,
 * the scroll listener and the load-more footer. Scrolling to the end fetches the next page through
 * Rx. A non-empty page is appended to the shared ordersInfo.allOrderList and the adapter
 * refreshed; an empty one switches the footer to its no-more image. isLoading and loadTime are
 * shared between the scroll callback and the IO worker.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.OrderBigAdapter;
import com.obnovan.gotoneshopping.capability.models.OrdersInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReturnPurchaseActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.have_new_message)
    View haveNewMessage;
    @BindView(R.id.message_center)
    RelativeLayout messageCenter;
    @BindView(R.id.toplayout)
    RelativeLayout toplayout;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.no_item_text)
    TextView noItemText;
    @BindView(R.id.no_item_layout)
    LinearLayout noItemLayout;
    OrdersInfo ordersInfo;
    OrderBigAdapter orderBigAdapter;
    private View footerView;
    private SimpleDraweeView loadingProcess;
    private ImageView noMore;
    private RelativeLayout loadmoreView;
    /**
     * Page size, used as both the fetch limit and the offset step: with loadTime 1 the second page
     * asks for offset 5, with loadTime 2 it asks for offset 10.
     */
    private final int LOAD_NUMBER = 5;
    /**
     * Counts pages already loaded; it starts at 1 because initData has already fetched offset 0.
     */
    private int loadTime = 1;
    /**
     * Guards the scroll listener: onScroll fires many times while the list sits at the bottom, and
     * this flag keeps a second fetch from starting while one is in flight.
     */
    boolean isLoading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_purchase);
        ButterKnife.bind(this);
        // Set before loading, so the empty layout carries this text if the first page turns out
        // empty.
        noItemText.setText(getString(R.string.no_pay_related_order));
        initData();
    }

    @Override
    void initData() {
        // getOrderList returns its result directly, so it runs off the main thread, and initView
        // is posted back because it touches views.
        new Thread() {
            @Override
            public void run() {
                ordersInfo = ShoppingManagement.getInstance().getOrderList(0, LOAD_NUMBER, 4);
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    void initView() {
        initSuper(haveNewMessage);
        // The empty check reads returnPurchaseList, while the adapter is filled from allOrderList.
        if (ordersInfo.returnPurchaseList.size() > 0) {
            noItemLayout.setVisibility(View.GONE);
            orderBigAdapter = new OrderBigAdapter(this, ordersInfo.allOrderList, null);
            View header = LayoutInflater.from(this).inflate(R.layout.card_wide_view, null);
            // The header is added before setAdapter, which older ListView versions require.
            listview.addHeaderView(header);
            listview.setAdapter(orderBigAdapter);
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires when the last visible row reaches the end, e.g. first 3 plus 4 visible
                    // is at least 7 in total; the totals include header and footer rows. The check
                    // for more than zero skips layout passes with no rows.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
                        if (!isLoading) {
                            // Set on the main thread before subscribing, so the next onScroll call
                            // already sees it.
                            isLoading = true;
                            Observable.create(new Observable.OnSubscribe<Boolean>() {
                                @Override
                                public void call(Subscriber<? super Boolean> subscriber) {
                                    isLoading = true;
                                    OrdersInfo ordersInfo1;
                                    // Offset is pages loaded times page size, e.g. loadTime 2
                                    // gives offset 10 and limit 5.
                                    ordersInfo1 = ShoppingManagement.getInstance().getOrderList(loadTime * LOAD_NUMBER, LOAD_NUMBER, 4);
                                    // A null result emits nothing and leaves isLoading as it is,
                                    // so the footer does not change.
                                    if (ordersInfo1 != null) {
                                        // An empty page means the end of the list; emitting true
                                        // makes the subscriber call offsetView.
                                        if (ordersInfo1.allOrderList.size() == 0) {
                                            isLoading = false;
                                            subscriber.onNext(true);
                                            Log.e("offset", "offset");
                                        } else {
                                            // Rows are appended on the main thread, before the
                                            // adapter is told about them in refreshView.
                                            runOnUiThread(() -> ordersInfo.allOrderList.addAll(ordersInfo1.allOrderList));
                                            // Incremented only when rows arrived, so an empty page
                                            // leaves the next offset unchanged.
                                            loadTime++;
                                            isLoading = false;
                                            subscriber.onNext(false);
                                            Log.e("add", "add");
                                        }
                                    }
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Boolean bool) {
                                    if (!bool) {
                                        refreshView();
                                    } else {
                                        offsetView();
                                    }
                                }
                            });
                        }
                    }
                }
            });
            initLoadMore();
        } else {
            noItemLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the spinner for the no-more image; the list itself is untouched.
     */
    private void offsetView() {
        loadingProcess.setVisibility(View.GONE);
        noMore.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the adapter the same list object that rows were appended to, then asks the list to
     * redraw.
     */
    private void refreshView() {
        orderBigAdapter.setOrderList(ordersInfo.allOrderList);
        orderBigAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the footer and picks its state from the first page. It is attached only when more
     * than one order is shown. A full page of 5 shows the spinner, since more may follow; 3 rows
     * show the no-more image at once.
     */
    private void initLoadMore() {
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
        loadingProcess = (SimpleDraweeView) footerView.findViewById(R.id.loading_more_process);
        noMore = (ImageView) footerView.findViewById(R.id.no_more);
        loadmoreView = (RelativeLayout) footerView.findViewById(R.id.loadmore_view);
        loadmoreView.setVisibility(View.VISIBLE);
        loadingProcess.setVisibility(View.VISIBLE);
        // animated loading indicator from the app's resources
        AbstractDraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setUri("res:/2131165651")
                        .setAutoPlayAnimations(true)
                        .build();
        // The controller autoplays the animated resource, so the spinner animates while visible.
        loadingProcess.setController(draweeController);
        if (ordersInfo.allOrderList.size() > 1) {
            footerView.setVisibility(View.VISIBLE);
            listview.addFooterView(footerView);
        } else {
            footerView.setVisibility(View.GONE);
        }
        if (ordersInfo.allOrderList.size() >= LOAD_NUMBER) {
            loadingProcess.setVisibility(View.VISIBLE);
            noMore.setVisibility(View.GONE);
        } else {
            loadingProcess.setVisibility(View.GONE);
            noMore.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.back)
    public void backOnClick() {
        finish();
    }

    @OnClick(R.id.message_center)
    public void messageCenterClick() {
        startActivity(new Intent(this, MessageCenterActivity.class));
        // Clears the global unread flag once the message center has been opened.
        Content.have_new_message = false;
    }
    public void goHomeFragmentOnClick(View view){
        startActivity(new Intent(this, MainActivity.class));
    }
}
