/*
 * Shows two lists on one screen: group-buy products on the left tab and the user's group orders on
 * the right tab, with a sliding indicator under the tab bar. Each onResume resets paging state and
 * calls initData, which fetches the first page of both lists on an io thread. It then hands the
 * result to initView on the main thread, which builds both adapters, attaches load-more footers
 * and scroll listeners, and applies the current tab. Scrolling to the bottom fetches the next page
 * for whichever tab isLeftView names and appends it in place to the lists the adapters already
 * hold. Switching to the order tab also checks login state on a background thread.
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
import com.obnovan.gotoneshopping.adapter.GroupItemAdapter;
import com.obnovan.gotoneshopping.adapter.GroupOrderAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.GroupInfo;
import com.obnovan.gotoneshopping.capability.models.GroupOrderInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupActivity extends BaseActivity {

    /**
     * Page size for load-more requests. Each request starts right after the items already loaded
     * and asks for 10 more.
     */
    private static int LOAD_NUMBER = 10;
    @BindView(R.id.back_layout)
    RelativeLayout backLayout;
    @BindView(R.id.left_layout)
    RelativeLayout leftLayout;
    @BindView(R.id.right_layout)
    RelativeLayout rightlayout;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.select_view)
    View selectView;
    /**
     * viewWidth is the distance the indicator slides between the two tabs; width is the screen
     * width it is derived from.
     */
    int width, viewWidth;
    /**
     * Indicator left margins for each tab; only leftx is applied as a margin, and the right
     * position is reached by translating by viewWidth.
     */
    int leftx, rightx;
    @BindView(R.id.shopping_bar)
    RelativeLayout shoppingBar;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.middle)
    ImageView middle;
    @BindView(R.id.fore)
    ImageView fore;
    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;
    @BindView(R.id.no_item_image)
    ImageView noItemImage;
    @BindView(R.id.no_item_text)
    TextView noItemText;
    @BindView(R.id.no_item_layout)
    LinearLayout noItemLayout;
    @BindView(R.id.left_listview)
    ListView leftListview;
    @BindView(R.id.rightlistview)
    ListView rightlistview;
    public static final int SHOPPING_CART = 1;
    private GroupItemAdapter groupItemAdapter;
    private GroupOrderAdapter groupOrderAdapter;
    /**
     * Count of order pages loaded after the first page, for the log. It starts at 0 because
     * initData fetches offset 0 itself.
     */
    int rightNum = 0;
    /**
     * Static, so this one flag is shared by both lists' scroll listeners and by every instance.
     * Only one load-more request runs at a time, and a delivered onNext or an error clears the flag.
     */
    static boolean isLoading;
    /**
     * Set once the server reports no more data. onResume sets them back to false before reloading.
     */
    boolean leftEnd;
    boolean rightEnd;
    /**
     * Chooses the visible tab, and the scroll listeners read it to decide which list a load-more
     * request pages, whichever list actually scrolled.
     */
    boolean isLeftView = false;
    private boolean isViewLoaded;

    /**
     * Filled on the io thread by initData and read on the main thread; the adapters are given
     * these same objects, and load-more appends into their lists.
     */
    GroupInfo groupInfo;
    GroupOrderInfo groupOrderInfo;
    //loading more
    private SimpleDraweeView leftLoadingProcess;
    private ImageView leftNoMore;
    private RelativeLayout leftLoadmoreView;

    private SimpleDraweeView rightLoadingProcess;
    private ImageView rightNoMore;
    private RelativeLayout rightLoadmoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        ButterKnife.bind(this);
        // Missing extra defaults to false, so the order tab opens unless the caller asks for the
        // product tab.
        isLeftView = getIntent().getBooleanExtra("isLeftView",false);
    }

    /**
     * Runs on every return to the screen: both lists are hidden, the loading animation starts and
     * all paging state is reset, so data is always reloaded from offset 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        leftListview.setVisibility(View.GONE);
        rightlistview.setVisibility(View.GONE);
        startLoading(background,middle,fore);
        backLayout.setVisibility(View.VISIBLE);
        initGreenView();
        rightNum = 0;
        leftEnd = false;
        rightEnd = false;
        initData();
        if(isLeftView){
            selectView.animate().translationX(0).setDuration(500).start();
            leftListview.setVisibility(View.VISIBLE);
            rightlistview.setVisibility(View.GONE);
        }else{
            selectView.animate().translationX(viewWidth).setDuration(500).start();
            rightlistview.setVisibility(View.VISIBLE);
            leftListview.setVisibility(View.GONE);
        }
    }


    /**
     * Example: with a 1080 px screen, and dip2px returning 150 for 50 and 90 for 30, viewWidth =
     * 540 - 150 = 390, leftx = 195 - 45 + 150 = 300 and rightx = 690, so a translation of
     * viewWidth moves the indicator from leftx to rightx.
     */
    private void initGreenView(){
        width = Content.getScreenWidth(this);
        viewWidth = width/2 - Content.dip2px(this,50);
        leftx = viewWidth / 2 - Content.dip2px(this, 30)/2+ Content.dip2px(this,50);
        rightx = viewWidth + leftx;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectView.getLayoutParams();
        layoutParams.leftMargin = leftx;
        selectView.setLayoutParams(layoutParams);
        if(!isLeftView){
            // Zero duration places the indicator on the order tab at once, before onResume runs
            // its 500 ms animation to the same spot.
            selectView.animate().translationX(viewWidth).setDuration(0).start();
            rightlistview.setVisibility(View.VISIBLE);
            leftListview.setVisibility(View.GONE);
        }
    }


    /**
     * Both first pages are fetched in one background job, so initView runs only after both have
     * arrived.
     */
    @Override
    protected void initData() {

        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            groupInfo = ShoppingManagement.getInstance().getTuangouProducts(0,LOAD_NUMBER);
            // Orders are fetched up to 100 at once; later pages then start at however many were
            // returned.
            groupOrderInfo = ShoppingManagement.getInstance().getTuangouList(0,100);

            if(!groupInfo.hasMore){
                leftEnd = true;
            }

            // Only the exact string "1" keeps paging open; any other value marks the order list as
            // ended.
            if(!groupOrderInfo.listBean.has_more.equals("1")){
                rightEnd = true;
            }

            // A single null item is the only signal; onCompleted is never emitted. If an error
            // occurs, the loading animation ends and initView does not run.
            subscriber.onNext(null);

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                         e.printStackTrace();
                         loadingFinish();
                         noItemLayout.setVisibility(View.VISIBLE);
                         noItemText.setText(R.string.loading_error_text);
                    }

                    @Override
                    public void onNext(Object orderInfo) {
                        initView();
                    }
                });
    }

    /**
     * Adapters must be built before the tab handler runs, because abortLayoutOnClick does nothing
     * until the footer views set by initLoadMore exist.
     */
    @Override
    protected void initView() {
        loadingFinish();
        initLeftAdapter();
        initRightAdapter();

        if(isLeftView){
            // Called with a null view just to apply tab visibility, the empty-list message and the
            // footer state.
            abortLayoutOnClick(null);
        }else{
            domesticLayoutOnClick(null);
        }
    }

    private void initLeftAdapter(){
        leftListview.setVisibility(View.VISIBLE);
        // The adapter keeps groupInfo, so items appended to its list later show up after
        // notifyDataSetChanged.
        groupItemAdapter = new GroupItemAdapter(this, groupInfo);
        leftListview.setAdapter(groupItemAdapter);
        initLoadMore(leftListview,true);
    }

    private void initRightAdapter(){
        groupOrderAdapter = new GroupOrderAdapter(this,groupOrderInfo);
        rightlistview.setAdapter(groupOrderAdapter);
        initLoadMore(rightlistview,false);
        // Each row carries its TuanBean under the R.id.tag tag; the click records the id through
        // BehaviorContent and opens GroupDetailActivity with it as the "id" extra.
        groupOrderAdapter.setOnClickListener(e->{
            BehaviorContent.getInstance().groupBuyingInfo(this,((GroupOrderInfo.ListBean.TuanBean)e.getTag(R.id.tag)).id);
            Intent intent1 = new Intent(this,GroupDetailActivity.class);
            intent1.putExtra("id",((GroupOrderInfo.ListBean.TuanBean)e.getTag(R.id.tag)).id);
            startActivity(intent1);
        });
    }


    /**
     * Each call inflates a new footer, but it is attached only when the list has more than 5 items
     * and no footer yet. The footer fields below point at this new layout either way, so with 5 or
     * fewer items their visibility changes show nothing.
     */
    private void initLoadMore(ListView listView,boolean left){
        View layout =  LayoutInflater.from(this).inflate(R.layout.load_more, null);
        if(left){
            if(groupInfo.productsItemList.size()>5 && listView.getFooterViewsCount() <= 0)
                listView.addFooterView(layout);
            leftLoadingProcess = (SimpleDraweeView)layout.findViewById(R.id.loading_more_process);
            // Builds an auto-playing animated controller for the footer spinner from a resource
            // URI.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri("res:/2131165651")
                    .setAutoPlayAnimations(true).build();
            leftLoadingProcess.setController(controller);
            leftNoMore = (ImageView)layout.findViewById(R.id.no_more);
            leftLoadmoreView = (RelativeLayout)layout.findViewById(R.id.loadmore_view);
        }else{
            if(groupOrderInfo.listBean.tuan.size()>5 && listView.getFooterViewsCount() <= 0)
                listView.addFooterView(layout);
            rightLoadingProcess = (SimpleDraweeView)layout.findViewById(R.id.loading_more_process);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri("res:/2131165651")
                    .setAutoPlayAnimations(true).build();
            rightLoadingProcess.setController(controller);
            rightNoMore = (ImageView)layout.findViewById(R.id.no_more);
            rightLoadmoreView = (RelativeLayout)layout.findViewById(R.id.loadmore_view);
        }

        // Setting a listener replaces the one from the previous resume, so one listener per list
        // is active.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last visible position reaches the end, footer included. For
                // example, first 5 + 6 visible >= 11 total triggers it. totalItemCount > 0 keeps
                // an empty list from firing. onScroll repeats while the list stays at the bottom,
                // so the isLoading check is what stops duplicate requests.
                if((firstVisibleItem + visibleItemCount>= totalItemCount) && (totalItemCount > 0)){
                    Log.e("loading isLoading",""+isLoading+isLeftView);
                    if(!isLoading) {
                        isLoading = true;
                        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
                            // isLeftView is read when the job runs on the io thread, not when the
                            // scroll happened.
                            if(isLeftView && !leftEnd){
                                // For example, 10 loaded products request offset 10, count 10. The
                                // result is appended to the same list the adapter was given.
                                GroupInfo groupInfo1 = ShoppingManagement.getInstance().getTuangouProducts(groupInfo.productsItemList.size(),LOAD_NUMBER);
                                if (!groupInfo1.hasMore) {
                                    leftEnd = true;
                                }
                                subscriber.onNext(groupInfo1);
                            }else if(!isLeftView && !rightEnd) {
                                rightNum++;
                                Log.e("loading num",""+rightNum*LOAD_NUMBER);
                                // The next page starts right after the orders already loaded.
                                GroupOrderInfo orderInfo1 = ShoppingManagement.getInstance().getTuangouList(groupOrderInfo.listBean.tuan.size(),LOAD_NUMBER);
                                Log.e("loading tuan",""+groupOrderInfo.listBean.tuan.size());
                                Log.e("loading has_more",""+orderInfo1.listBean.has_more);
                                if(!orderInfo1.listBean.has_more.equals("1")){
                                    rightEnd = true;
                                }
                                subscriber.onNext(orderInfo1);
                            }else{
                                // Nothing left to page for the current tab; emitting null still
                                // reaches onNext, which refreshes the footer and clears isLoading.
                                subscriber.onNext(null);
                            }
                        }) .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        isLoading = false;
                                    }

                                    @Override
                                    public void onNext(Object order) {
                                        // The new page is appended to the list object the adapter
                                        // already holds instead of replacing it.
                                        if(order instanceof GroupInfo){
                                            groupInfo.productsItemList.addAll(((GroupInfo)order).productsItemList);
                                            groupItemAdapter.notifyDataSetChanged();
                                        }else if(order instanceof GroupOrderInfo){
                                            groupOrderInfo.listBean.tuan.addAll(((GroupOrderInfo)order).listBean.tuan);
                                            groupOrderAdapter.notifyDataSetChanged();
                                        }
                                        // The footer updated is the one for the tab shown at
                                        // delivery time.
                                        if(isLeftView){
                                            if (leftEnd) {
                                                leftNoMore.setVisibility(View.VISIBLE);
                                                leftLoadingProcess.setVisibility(View.GONE);
                                            }else {
                                                groupItemAdapter.setGroupInfo(groupInfo);
                                                groupItemAdapter.notifyDataSetChanged();
                                            }
                                        }else{
                                            Log.e("loading rightEnd",""+rightEnd);
                                            if(rightEnd){
                                                rightNoMore.setVisibility(View.VISIBLE);
                                                rightLoadingProcess.setVisibility(View.GONE);
                                            }else{
                                                groupOrderAdapter.setGroupOrderInfo(groupOrderInfo);
                                                groupOrderAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        // Cleared last, after the lists and footers are updated,
                                        // so the next scroll can start a new request.
                                        isLoading = false;
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Does nothing until initData has delivered data and initLoadMore has created the footer
     * views, so taps during the first load are ignored.
     */
    @OnClick(R.id.left_layout)
    public void abortLayoutOnClick(View view) {
        if(groupInfo != null && leftNoMore!=null){
            isLeftView = true;
            selectView.animate().translationX(0).setDuration(500).start();
            leftListview.setVisibility(View.VISIBLE);
            rightlistview.setVisibility(View.GONE);
            // Zero products shows the empty-state layout with a fixed message; otherwise the
            // layout is hidden.
            if(groupInfo.productsItemList.size() <= 0){
                noItemLayout.setVisibility(View.VISIBLE);
                noItemText.setText("当前没有拼团商品");
            }else noItemLayout.setVisibility(View.GONE);

            // The footer shows the end marker once the server reported no more products, and the
            // spinner otherwise.
            if(leftEnd){
                leftNoMore.setVisibility(View.VISIBLE);
                leftLoadingProcess.setVisibility(View.GONE);
            }else{
                leftNoMore.setVisibility(View.GONE);
                leftLoadingProcess.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike the product tab, the list views and indicator switch right away, even before any data
     * has arrived.
     */
    @OnClick(R.id.right_layout)
    public void domesticLayoutOnClick(View view) {
        selectView.animate().translationX(viewWidth).setDuration(500).start();
        rightlistview.setVisibility(View.VISIBLE);
        leftListview.setVisibility(View.GONE);

        if(groupOrderInfo != null){
            if(groupOrderInfo.listBean.tuan.size() <= 0){
                noItemLayout.setVisibility(View.VISIBLE);
                noItemText.setText("您还没有开团");
            }else noItemLayout.setVisibility(View.GONE);
        }else noItemLayout.setVisibility(View.GONE);

        // The login-state query runs on a new thread; UI changes are posted back with
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                if (!AccountInfoManagement.getInstance(GroupActivity.this).getIsLoginState().status) {
                    // When not logged in, LoginActivity opens and isLeftView keeps its old value,
                    // so paging and footer state still follow the previous tab.
                    startLogin();
                } else {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            if(groupOrderInfo != null){
                                // isLeftView becomes false only here, after the login check passes
                                // and order data exists.
                                isLeftView = false;
                                if(rightEnd){
                                    rightNoMore.setVisibility(View.VISIBLE);
                                    rightLoadingProcess.setVisibility(View.GONE);
                                }else{
                                    rightNoMore.setVisibility(View.GONE);
                                    rightLoadingProcess.setVisibility(View.VISIBLE);
                                }
                            }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.back_layout)
    public void backOnClick() {
        finish();
    }

    @Override
    public void onStop(){
        isViewLoaded = false;
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 2
                && resultCode == 1 ){
        }else if (resultCode == Content.RESULT_CONFIRM_ORDER_ACTIVITY) {
        }

    }

}
