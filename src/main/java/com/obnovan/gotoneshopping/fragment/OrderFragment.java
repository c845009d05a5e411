/*
 * Shows a paged list of orders for one `witch` value and handles the actions the list offers.
 * initData fetches the first loadTime*LOAD_NUMBER orders from ShoppingManagement on an IO thread.
 * On the main thread it then either builds the list (initView, then initListview) or refreshes it
 * (refreshView). initListview wires the adapter's comment, refund, address, ID-upload, confirm and
 * cancel callbacks, and a scroll listener that appends the next LOAD_NUMBER orders when the end is
 * reached. ordersInfo, orderInfoList, loadTime and isLoading are shared between worker threads and
 * the main thread, and checkLoadMore, offsetView and refreshView drive the footer from them.
 */
package com.obnovan.gotoneshopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.bean.ImageItem;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.CommentOrderActivity;
import com.obnovan.gotoneshopping.activity.IdCardUploadActivity;
import com.obnovan.gotoneshopping.activity.ManageAddressActivity;
import com.obnovan.gotoneshopping.adapter.OrderBigAdapter;
import com.obnovan.gotoneshopping.capability.models.OrderInfo;
import com.obnovan.gotoneshopping.capability.models.OrdersInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.interfaces.OrderStateChangedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单列表的Fragment
 */
public class OrderFragment extends BaseFragment {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.internet_error_linearlayout)
    LinearLayout internetErrorLinearlayout;
    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.middle)
    ImageView middle;
    @BindView(R.id.fore)
    ImageView fore;

    @BindView(R.id.no_item_text)
    TextView noItemText;
    @BindView(R.id.no_item_layout)
    LinearLayout noItemLayout;
    /**
     * Result of the latest full fetch. Its allOrderList is the list that scrolling appends to and
     * that checkLoadMore and refreshView measure.
     */
    private OrdersInfo ordersInfo;
    /**
     * Re-pointed at ordersInfo.allOrderList after every fetch, so it normally names the same list
     * object that is handed to the adapter.
     */
    List<OrderInfo> orderInfoList;
    private View footerView;
    /**
     * Tells the first successful fetch to build the list. Later fetches only refresh it.
     */
    private boolean isInit;
    private final int LOAD_NUMBER = 5;
    /**
     * Number of pages loaded so far, starting at 1. A reload asks for loadTime*LOAD_NUMBER orders
     * from offset 0, so after three pages it asks for 15. onDestroyView resets it.
     */
    private int loadTime = 1;
    private OrderBigAdapter orderBigAdapter;
    Context context;
    /**
     * Passed unchanged as the third argument of every getOrderList call. The default is -1 until
     * setWitch changes it.
     */
    private int witch=-1;
    /**
     * Lets only one next-page request run at a time. Every branch of that request clears it,
     * including onError.
     */
    boolean isLoading = false;
    /**
     * Shows the front ID image picked for request code 100 in onActivityResult.
     */
    ImageView IDCardPositiveImage;
    /**
     * 身份证反面
     */
    ImageView IDCardNegativeImage;
    /**
     * File path of the picked image. It is set just before the matching ImageView shows it.
     */
    String IDCardPositive; //身份证正面
    String IDCardNegative;  //身份证反面
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public OrderFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, view);
        noItemText.setText(getString(R.string.no_pay_related_order));
        startLoading(background, middle, fore);
        initBase(loadingPanel, listview, internetErrorLinearlayout, noItemLayout);
        // Reset on each new view, so the first fetch after a view is recreated builds a fresh
        // adapter and header instead of refreshing the old ones.
        isInit = false;
        initData();
        return view;
    }

    @Override
    protected void initData() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Offset 0 with count loadTime*LOAD_NUMBER keeps the scroll depth. For example,
                // loadTime 2 gives a request for 10 orders.
                ordersInfo = ShoppingManagement.getInstance().getOrderList(0, loadTime * LOAD_NUMBER,witch);
                orderInfoList = ordersInfo.allOrderList;
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(Object o) {
                // The null-adapter check matters because initView returns before creating an
                // adapter when the list is empty. A later fetch with orders therefore still builds
                // the list even though isInit is already true.
                if (isInit == false || orderBigAdapter == null) {
                    initView();
                    isInit = true;
                } else {
                    refreshView();
                }

            }
        });
    }

    /**
     * Same fetch and same main-thread handling as initData. onActivityResult uses it for request
     * code 10.
     */
    protected void initDataDelay() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ordersInfo = ShoppingManagement.getInstance().getOrderList(0, loadTime * LOAD_NUMBER,witch);
                orderInfoList = ordersInfo.allOrderList;
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(Object o) {
                if (isInit == false || orderBigAdapter == null) {
                    initView();
                    isInit = true;
                } else {
                    refreshView();
                }

            }
        });
    }


    /**
     * 初始化订单列表适配器
     */
    @Override
    protected void initView() {
        // Nothing is built until the base view reports it is loaded. An empty result shows the
        // empty state and leaves orderBigAdapter null.
        if (isViewLoaded) {
            if (orderInfoList.size() <= 0) {
                onNullInfo();
                return;
            } else {
                onDateLoadFinish();
            }
            initListview();
            onDateLoadFinish();
        }
    }

    /**
     * 初始化listview
     */
    final void initListview() {
        // The adapter receives the list object itself, so later appends to ordersInfo.allOrderList
        // reach it once notifyDataSetChanged runs.
        orderBigAdapter = new OrderBigAdapter(context, orderInfoList,OrderFragment.this);
        // The header counts toward the ListView's totalItemCount, which the scroll check below
        // relies on.
        listview.addHeaderView(LayoutInflater.from(context).inflate(R.layout.card_wide_view,null));
        listview.setAdapter(orderBigAdapter);
        // Any state change reported by the adapter triggers a full reload of the loaded pages.
        orderBigAdapter.setOrderStateChangedListener(new OrderStateChangedListener() {
            @Override
            public void onChangeFinished() {
                initData();
            }
        });
        //评论监听
        orderBigAdapter.setOnCommentListener(info -> {
                Intent intent = new Intent(getActivity(), CommentOrderActivity.class);
                intent.putExtra("OrderInfo",info);
                startActivityForResult(intent,0);
        });

        //退款监听
        orderBigAdapter.setRefundClickListener(orderInfoEntityId -> {
            final AlertDialog exchangeDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
            View confirmView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_delete, null);
            exchangeDialog.setView(confirmView);
            exchangeDialog.show();
            exchangeDialog.setCanceledOnTouchOutside(false);
            TextView cancelBtn = (TextView) confirmView.findViewById(R.id.cancel_delete_text);
            TextView confirmBtn = (TextView) confirmView.findViewById(R.id.confirm_delete_text);
            TextView confirmText = (TextView) confirmView.findViewById(R.id.confirmDelte_text);
            // This dialog's confirm button dismisses the dialog before the request starts, so a
            // slow request leaves no dialog open.
            confirmText.setText("真的要退款吗");

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exchangeDialog.dismiss();
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exchangeDialog.dismiss();
                    Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            boolean status = ShoppingManagement.getInstance().cancelOrder(orderInfoEntityId).status;
                            subscriber.onNext(status);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Errors from the refund call are dropped, so neither toast appears.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Boolean isSuccess) {
                            if (isSuccess) {
                                Toast.makeText(getActivity(), "订单取消成功", Toast.LENGTH_SHORT).show();
                                // Removes every entry with the clicked id. equals is called on the
                                // clicked id, so an entry whose entityID is null is simply
                                // skipped.
                                Iterator<OrderInfo> iterator = orderInfoList.iterator();
                                while (iterator.hasNext()) {
                                    OrderInfo info = iterator.next();
                                    if (orderInfoEntityId.equals(info.entityID)) {
                                        iterator.remove();
                                    }
                                }
                                // refreshView switches to the empty state if this removed the last
                                // order.
                                refreshView();
                            } else {
                                Toast.makeText(getActivity(), "取消失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        });
        //更换地址点击监听
        orderBigAdapter.setChangeAddressListener(orderInfoEntityId -> {
                // The extras tell the address screen which order to change. It is started without
                // a request code, so returning from it does not reload the list.
                Intent intent = new Intent(getActivity(), ManageAddressActivity.class);
                intent.putExtra("is_from_order", true);
                intent.putExtra("order_entityID", orderInfoEntityId);
                startActivity(intent);
        });
        //上传身份证点击监听
        orderBigAdapter.setDialogOnClick(new OrderBigAdapter.DialogOnClick() {
            @Override
            public void onclick(String id) {

                Intent intent=new Intent(getActivity(), IdCardUploadActivity.class);
                intent.putExtra("order_id",id);
                // Request code 6 makes onActivityResult reload the list when the upload screen
                // returns.
                startActivityForResult(intent,6);
            }
        });
        // Confirms receipt on a plain worker thread and reports through handler messages 1 and 2.
        orderBigAdapter.setConfirmOrderListerner(orderInfoEntityId -> {
                AlertDialog exchangeDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
                View confirmView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_delete, null);
                exchangeDialog.setView(confirmView);
                exchangeDialog.show();
                exchangeDialog.setCanceledOnTouchOutside(false);
                TextView cancelBtn = (TextView) confirmView.findViewById(R.id.cancel_delete_text);
                TextView confirmBtn = (TextView) confirmView.findViewById(R.id.confirm_delete_text);
                TextView confirmText = (TextView) confirmView.findViewById(R.id.confirmDelte_text);
                confirmText.setText(getString(R.string.confirm_order_text));
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exchangeDialog.dismiss();
                    }
                });
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed right after the thread starts, not when the
                        // result arrives.
                        new Thread() {
                            @Override
                            public void run() {
                                boolean isSuccess = ShoppingManagement.getInstance().completeconfirm(orderInfoEntityId).status;
                                if (isSuccess) {
                                    handler.sendEmptyMessage(1);
                                    // initData can be called from this worker thread because it
                                    // moves its own work to IO and its result to the main thread.
                                    initData();
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }.start();
                        exchangeDialog.dismiss();
                    }
                });
        });

        // Same flow as the confirm listener, but it calls cancelOrder and reports through handler
        // messages 3 and 4.
        orderBigAdapter.setCancelOrderListerner(orderInfoEntityId -> {
                final AlertDialog exchangeDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
                View confirmView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_delete, null);
                exchangeDialog.setView(confirmView);
                exchangeDialog.show();
                exchangeDialog.setCanceledOnTouchOutside(false);
                TextView cancelBtn = (TextView) confirmView.findViewById(R.id.cancel_delete_text);
                TextView confirmBtn = (TextView) confirmView.findViewById(R.id.confirm_delete_text);
                TextView confirmText = (TextView) confirmView.findViewById(R.id.confirmDelte_text);
                confirmText.setText(getString(R.string.confirm_cancel));
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exchangeDialog.dismiss();
                    }
                });
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread() {
                            @Override
                            public void run() {
                                boolean isSuccess = ShoppingManagement.getInstance().cancelOrder(orderInfoEntityId).status;
                                if (isSuccess) {
                                    handler.sendEmptyMessage(3);
                                    initData();
                                } else {
                                    handler.sendEmptyMessage(4);
                                }
                            }
                        }.start();
                        exchangeDialog.dismiss();
                    }
                });

        });


        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The end counts as reached once the last visible row reaches totalItemCount,
                // which includes the header and any footer. For example, first 3 plus visible 4
                // against total 7 triggers a load. Requiring totalItemCount > 0 keeps an empty
                // list from triggering one.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                        && (totalItemCount > 0)) {
                    if (!isLoading) {
                        // The flag is set on the main thread before the request starts, so further
                        // scroll events during the fetch do nothing.
                        isLoading = true;
                        Log.e("loaidng", "loading");
                        Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                isLoading = true;
                                // Fetches the page after the loaded ones. With loadTime 1 that is
                                // offset 5, count 5.
                                OrdersInfo ordersInfo = ShoppingManagement.getInstance().getOrderList(loadTime * LOAD_NUMBER, LOAD_NUMBER,witch);
                                if (ordersInfo != null) {
                                    // An empty page reports true, so onNext shows the no-more
                                    // image instead of refreshing.
                                    if (ordersInfo.allOrderList.size() == 0) {
                                        isLoading = false;
                                        subscriber.onNext(true);
                                        Log.e("offset", "offset");
                                    } else {
                                        final List<OrderInfo> newOrders = ordersInfo.allOrderList;
                                        // The append is posted to the main thread rather than done
                                        // here. The later onNext delivery goes through the main
                                        // looper after it, so refreshView sees the appended
                                        // orders.
                                        handler.post(() -> OrderFragment.this.ordersInfo.allOrderList.addAll(newOrders));
                                        // loadTime grows only for a non-empty page, so a later
                                        // full reload covers exactly the pages appended so far.
                                        loadTime++;
                                        isLoading = false;
                                        subscriber.onNext(false);
                                        Log.e("add", "add");
                                    }

                                } else {
                                    // A null result clears the flag but emits nothing, so the
                                    // footer keeps its current state.
                                    isLoading = false;
                                }
                                // Re-points orderInfoList at the fragment's list, not at the page
                                // just fetched.
                                orderInfoList = OrderFragment.this.ordersInfo.allOrderList;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                                isLoading = false;
                            }

                            @Override
                            public void onNext(Boolean isSuccess) {
                                // false means a page was appended, and true means the server had
                                // no more.
                                if (!isSuccess) {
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
        // The footer is set up only after the adapter exists, because checkLoadMore needs
        // ordersInfo and the ListView.
        initLoadMore();

    }

    /**
     * Switches the footer from the spinner to the no-more image.
     */
    private void offsetView() {
        loadingProcess.setVisibility(View.GONE);
        noMore.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes the current list into the adapter. An empty list shows the empty state instead.
     */
    private void refreshView() {
        loadingFinish();
        if (orderInfoList.size() <= 0) {
            onNullInfo();
            return;
        }
        orderBigAdapter.setOrderList(orderInfoList);
        orderBigAdapter.notifyDataSetChanged();
        // With fewer than two orders the footer is removed, matching the rule checkLoadMore uses
        // when adding it.
        if (ordersInfo.allOrderList.size() < 2) {
            listview.removeFooterView(footerView);
            footerView.setVisibility(View.GONE);
        }

    }

    private SimpleDraweeView loadingProcess;
    private RelativeLayout loadmoreView;
    private ImageView noMore;

    /**
     * Builds the load-more footer with an animated spinner. checkLoadMore then decides whether the
     * footer is attached and which indicator it shows.
     */
    private void initLoadMore() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null);
        loadingProcess = (SimpleDraweeView) footerView.findViewById(R.id.loading_more_process);
        noMore = (ImageView) footerView.findViewById(R.id.no_more);
        loadmoreView = (RelativeLayout) footerView.findViewById(R.id.loadmore_view);
        loadmoreView.setVisibility(View.VISIBLE);
        loadingProcess.setVisibility(View.VISIBLE);
        // The controller plays the resource's animation automatically once it is set on the view.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("res:/2131165651")
                .setAutoPlayAnimations(true)
                .build();
        loadingProcess.setController(controller);
        checkLoadMore();
    }

    /**
     * Turns the worker threads' confirm and cancel outcomes into toasts on the handler's thread. 1
     * means confirm succeeded, 2 confirm failed, 3 cancel succeeded and 4 cancel failed. The
     * scroll loader also posts its append through this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
            }
        }
    };

    /**
     * The footer is attached only when there are more than one order. A full first page (at least
     * LOAD_NUMBER orders) shows the spinner, because more may exist. For example, 3 orders give a
     * footer with the no-more image, and 5 give the spinner.
     */
    private void checkLoadMore() {
        if (ordersInfo.allOrderList.size() > 1) {
            footerView.setVisibility(View.VISIBLE);
            listview.addFooterView(footerView);
        } else {
            listview.removeFooterView(footerView);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            initData();
        } else if (requestCode == 1 && resultCode == 3) {
            initData();
        }
        else if (resultCode == 1004) {
            if (data != null && requestCode == 100) {
                // Only the first picked item is used, and its path is shown as a file URI.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                IDCardPositive=images.get(0).path;
                IDCardPositiveImage.setImageURI(Uri.fromFile(new File(IDCardPositive)));
            } else if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                IDCardNegative=images.get(0).path;
                IDCardNegativeImage.setImageURI(Uri.fromFile(new File(IDCardNegative)));
            }
        }
        else if(requestCode==6){
            initData();
        }else if(requestCode==10){
            initDataDelay();
        }

    }

    /**
     * 换货确定个提示
     */
    private void showExchangeDialog() {
        final AlertDialog exchangeDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        View exchangeView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comment_commit, null);
        exchangeDialog.setView(exchangeView);
        exchangeDialog.show();
        exchangeDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                exchangeDialog.dismiss();
            }
        }.start();
    }



    @Override
    public void onDestroyView() {
        if(orderBigAdapter!=null) {
            for (Thread thread : orderBigAdapter.threadList) {
                thread.interrupt();
            }
        }
        loadTime = 1;
        super.onDestroyView();
    }

    /**
     * Takes effect at the next fetch and does not start one itself, so it should be called before
     * onCreateView runs initData.
     */
    public void setWitch(int witch) {
        this.witch = witch;
    }

    void uploadIDCard() {
    }



}
