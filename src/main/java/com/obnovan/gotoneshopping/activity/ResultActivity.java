/*
 * Shows products for one category or for a keyword search in a grid, loads further pages as the
 * user scrolls, and reloads the list when a sort option is tapped. onCreate reads the intent
 * extras and chooses search mode when a keyword is present. initData then fetches the first page
 * on an IO thread, and initView builds the adapter, the load-more footer and the listeners on the
 * main thread. Reaching the grid's end starts an AsyncTask for the next page, which posts the rows
 * to handler to be appended. info, number, isLoading and sortStatus are shared by background work
 * and the main thread.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collection;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.GridViewItemAdapter;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.capability.models.ProductsInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.widget.GridViewWithHeaderAndFooter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResultActivity extends BaseActivity {

    //有图片的view
    @BindView(R.id.category_product_grid)
    GridViewWithHeaderAndFooter categoryProductGrid;
    @BindView(R.id.internet_error_linearlayout)
    LinearLayout internetErrorLinearlayout;
    @BindView(R.id.category_name)
    TextView categoryNameTx;
    @BindView(R.id.background) ImageView background;
    @BindView(R.id.middle) ImageView middle;
    @BindView(R.id.fore) ImageView fore;
    @BindView(R.id.search_bar) RelativeLayout searchBar;
    @BindView(R.id.result_layout) RelativeLayout resultLayout;
    @BindView(R.id.search_text) TextView searchText;
    @BindView(R.id.back)ImageView back;
    @BindView(R.id.no_item_text)TextView noItemText;
    @BindView(R.id.no_item_layout)LinearLayout noItemLayout;
    @BindView(R.id.loading_panel)LinearLayout loadingPanel;

    @BindView(R.id.normal_sort_view)RelativeLayout normalSortView;
    @BindView(R.id.time_sort_view)RelativeLayout timeSortView;
    @BindView(R.id.price_sort_view)RelativeLayout priceSortView;
    @BindView(R.id.normal_text)TextView normalText;
    @BindView(R.id.time_text)TextView timeText;
    @BindView(R.id.time_asc)ImageView timeAsc;
    @BindView(R.id.time_desc)ImageView timeDesc;
    @BindView(R.id.price_text)TextView priceText;
    @BindView(R.id.price_asc)ImageView priceAsc;
    @BindView(R.id.price_desc)ImageView priceDesc;




    /**
     * Page size: each load-more request asks for this many rows, and the footer spinner is made
     * visible only when the first result reached this size.
     */
    private final int LOAD_NUMBER = 10;
    /**
     * The footer and scroll paging are set up only when the first result has more than
     * REFRESH_OFFSET + 1 rows, that is at least 5.
     */
    private final int REFRESH_OFFSET = 3;
    /**
     * Message code for an appended page, and the value doInBackground posts; the literal 3 marks
     * an empty page.
     */
    private final int REFRESH = 2;


    //加载更多
    private ImageView noMore;
    /**
     * The footer views are assigned only when the footer is inflated, which is why handler case 3
     * checks loadingProcess for null.
     */
    private SimpleDraweeView loadingProcess;
    private RelativeLayout loadmoreView;

    private String keyword;
    private String categoryId;
    private String categoryName;
    private ProductsManagement management = new ProductsManagement();
    /**
     * Latest result; replaced by background fetches and read by initView, refreshView and handler,
     * which appends pages to its productList.
     */
    private ProductsInfo info;
    private GridViewItemAdapter adapter;
    /**
     * Pages loaded so far, with the next page's offset computed as LOAD_NUMBER * (number - 1):
     * with number at 2 the request starts at row 10. refreshData resets it to 1 and a null fetch
     * result decrements it.
     */
    private int number = 1;

    /**
     * Keeps a single load-more task running; onScroll sets it before starting the task, and it is
     * cleared once a page has been handled.
     */
    private boolean isLoading = false;
    /**
     * True from the first ACTION_MOVE until ACTION_UP, so downY is captured again at the start of
     * each drag.
     */
    private boolean isScrolling = false;
    /**
     * Set once in onCreate; it decides between searchProducts and getCategoryProducts in every
     * fetch.
     */
    private boolean isSearchView = false;
    private float downY;
    private float moveY;

    /**
     * Passed to every fetch; the time and price buttons each toggle between their own pair of
     * values.
     */
    private int sortStatus = 0;//0正常，1时间升序 2时间降序 3价格升序 4价格降序


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_result_fragment);
        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        initBase(loadingPanel,categoryProductGrid,internetErrorLinearlayout);
        startLoading(background,middle,fore);
        categoryId = this.getIntent().getStringExtra("category_id");
        categoryName = this.getIntent().getStringExtra("category_name");
        keyword = this.getIntent().getStringExtra("keyword");
        // Any non-null keyword, even an empty one, selects search mode; otherwise the category
        // name from the intent is shown until the fetched title replaces it.
        if(keyword != null){
            noItemLayout.setVisibility(View.GONE);
            noItemText.setText(getString(R.string.no_search_item));

            isSearchView = true;
            searchBar.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            searchText.setText(keyword);
        }else{
            categoryNameTx.setText(categoryName);
            searchBar.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }


        initData();

    }

    @Override
    void initData() {
        // The fetch runs on the IO scheduler and its result is handled on the main thread. If the
        // fetch throws, or returns null so that reading info.title throws, the error reaches
        // onError and onBadNetwork.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if(isSearchView){
                    // Search asks for 10 rows from offset 0; the category request asks for number
                    // * LOAD_NUMBER rows, which is 10 on the first load.
                    info = management.searchProducts(keyword,0,10,sortStatus);
                }else{
                    info = management.getCategoryProducts(categoryId,0,number*LOAD_NUMBER,sortStatus);
                }
                // The fetched title overwrites the name taken from the intent; initView shows it.
                categoryName = info.title;
                subscriber.onNext(null);

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onBadNetwork();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Runs on the main thread because of observeOn, so initView may touch
                        // views.
                        initView();
                    }
                });
    }


    @Override
    void initView() {
        // Any exception while building the grid is printed and swallowed, leaving the screen in
        // whatever state it had reached.
        try{
            // A null result or an empty list goes to onNullInfo and the no-item layout, and no
            // listeners or sort handlers are installed.
            if(info !=null && info.productList.size() >0){
                categoryProductGrid.setVisibility(View.VISIBLE);
                onDateLoadFinish();
                adapter = new GridViewItemAdapter(this,info.productList,1);
                categoryNameTx.setText(categoryName);
                // With 5 or more rows the header, footer and scroll paging are added; with 4 rows
                // the grid has none of them.
                if(info.productList.size() > REFRESH_OFFSET+1) {

                    View footview = LayoutInflater.from(this).inflate(R.layout.load_more, null);
                    View header = LayoutInflater.from(this).inflate(R.layout.result_header_view,null);
                    categoryProductGrid.addHeaderView(header);
                    categoryProductGrid.addFooterView(footview);
                    loadingProcess = (SimpleDraweeView) footview.findViewById(R.id.loading_more_process);
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri("res:/2131165651")
                            .setAutoPlayAnimations(true)
                            .build();
                    loadingProcess.setController(controller);
                    noMore = (ImageView) footview.findViewById(R.id.no_more);

                    loadmoreView = (RelativeLayout) footview.findViewById(R.id.loadmore_view);
                    // The spinner is shown only when the first page was full (10 or more rows);
                    // otherwise the footer keeps its layout defaults.
                    if (info.productList.size() >= LOAD_NUMBER) {
                        loadingProcess.setVisibility(View.VISIBLE);
                        noMore.setVisibility(View.GONE);
                    }
                    categoryProductGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(final AbsListView absListView, final int i, final int i1, final int i2) {
                            // i is the first visible position, i1 the visible count and i2 the
                            // total item count. The test passes once the last item is visible, for
                            // example 8 + 4 >= 12. Setting isLoading here on the main thread stops
                            // repeated onScroll calls from starting a second task.
                            if ((i + i1 >= i2) && isLoading == false) {
                                isLoading = true;
                                new AsyncTask<Void,Void,Void>(){

                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                        isLoading = true;
                                        // Incremented before the request so that the offset below
                                        // points at the new page.
                                        ++number;

                                        ProductsInfo allProductsInfo;
                                        if(isSearchView){
                                            allProductsInfo = management.searchProducts(keyword,LOAD_NUMBER*(number-1),LOAD_NUMBER,sortStatus);

                                        }else{
                                            allProductsInfo = management.getCategoryProducts(categoryId,LOAD_NUMBER*(number-1),LOAD_NUMBER,sortStatus);

                                        }

                                        if(allProductsInfo != null && allProductsInfo.productList != null){
                                            // An empty page posts message 3 to swap the spinner
                                            // for the no-more image; number stays incremented.
                                            if(allProductsInfo.productList.size() == 0){

                                                isLoading = false;
                                                handler.sendEmptyMessage(3);


                                                return null;
                                            }
                                            // The handler appends the new rows to the same list the
                                            // adapter was built from and then refreshes the
                                            // adapter on the main thread.
                                            handler.obtainMessage(2, allProductsInfo.productList).sendToTarget();
                                            isLoading = false;

                                        }else{
                                            // A null result rolls number back, so the next scroll
                                            // asks for the same page again.
                                            --number;
                                            isLoading = false;
                                        }

                                        return null;
                                    }
                                }.execute();


                            }
                        }
                    });
                }

                categoryProductGrid.setAdapter(adapter);

                // Click and touch handling are installed only after a non-empty first result has
                // been shown.
                initListener();

                initSortView();
            }else{
                onNullInfo();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initListener() {

        categoryProductGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moveUP();
                // The row's tag is read as a ProductInfo; a click on a view whose tag is null
                // opens nothing.
                ProductInfo info = (ProductInfo) view.getTag();
                if (info != null){
                    // The jump is recorded before the detail screen starts; the whole ProductInfo
                    // goes to it as the "product_info_id" extra.
                    BehaviorContent.getInstance().searchResultJumpAndDpJump(ResultActivity.this,info.productID);
                    Intent intent = new Intent(ResultActivity.this,CommodityDetailInfoActivity.class);
                    intent.putExtra("product_info_id",info);
                    startActivity(intent);
                }
            }
        });
        // Returns false, so the grid still scrolls and receives clicks. The threshold is 100 px of
        // vertical travel from the point captured at the first move: dragging the finger up 150 px
        // gives downY - moveY = 150 and calls moveDown.
        categoryProductGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()== MotionEvent.ACTION_DOWN){
                    downY = motionEvent.getY();
                }
                if(motionEvent.getAction()== MotionEvent.ACTION_UP){
                    isScrolling = false;
                }
                if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                    if(isScrolling == false){
                        isScrolling = true;
                        downY =motionEvent.getY();
                    }
                    moveY = motionEvent.getY();
                    if(downY - moveY >100){
                        moveDown();
                    }else if(moveY - downY >100){
                        moveUP();
                    }
                }
                return false;
            }
        });





    }

    private void initSortView(){
        //0正常，1时间升序 2时间降序 3价格升序 4价格降序
        normalSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetSortViewNormal();
                sortStatus = 0;
                normalText.setTextColor(getResources().getColor(R.color.main_green));
                refreshData();
            }
        });

        timeSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetSortViewNormal();
                // A tap on time gives 2 from any other state; tapping again flips to 1, and a
                // third tap returns to 2.
                if(sortStatus == 2){
                    sortStatus = 1;
                    timeText.setTextColor(getResources().getColor(R.color.main_green));
                    timeAsc.setBackgroundResource(R.drawable.asc_light);
                }else {
                    sortStatus = 2;
                    timeText.setTextColor(getResources().getColor(R.color.main_green));
                    timeDesc.setBackgroundResource(R.drawable.desc_light);
                }
                refreshData();
            }
        });

        priceSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetSortViewNormal();
                // Same toggle for price: the first tap gives 4, and the next one gives 3.
                if(sortStatus == 4){
                    sortStatus = 3;
                    priceText.setTextColor(getResources().getColor(R.color.main_green));
                    priceAsc.setBackgroundResource(R.drawable.asc_light);
                }else {
                    sortStatus = 4;
                    priceText.setTextColor(getResources().getColor(R.color.main_green));
                    priceDesc.setBackgroundResource(R.drawable.desc_light);
                }
                refreshData();
            }
        });
    }

    /**
     * Puts every label back to the base colour and every arrow back to its normal drawable, so
     * that only the chosen option stays highlighted.
     */
    private void reSetSortViewNormal() {
        normalText.setTextColor(getResources().getColor(R.color.account_main_green));
        timeText.setTextColor(getResources().getColor(R.color.account_main_green));
        priceText.setTextColor(getResources().getColor(R.color.account_main_green));

        timeAsc.setBackgroundResource(R.drawable.asc_normal);
        timeDesc.setBackgroundResource(R.drawable.desc_normal);
        priceAsc.setBackgroundResource(R.drawable.asc_normal);
        priceDesc.setBackgroundResource(R.drawable.desc_normal);

    }

    private void moveDown() {
    }

    private void moveUP() {
    }

    /**
     * Hides the grid and refetches from offset 0 with the current sortStatus. number is reset to 1
     * inside the background call, so later scrolling continues from page 2.
     */
    void refreshData() {
        startLoading(background,middle,fore);
        categoryProductGrid.setVisibility(View.GONE);
        Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        number = 1;
                        if(isSearchView){
                            info = management.searchProducts(keyword,0,10,sortStatus);

                        }else{
                            info = management.getCategoryProducts(categoryId, 0, LOAD_NUMBER * number,sortStatus);

                        }

                        subscriber.onNext(null);

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onBadNetwork();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Unlike initData, this path does not update categoryName from the new
                        // result.
                        refreshView();

                    }
                });
    }

    /**
     * Reuses the adapter built by initView; the sort buttons that lead here are wired only after
     * that adapter exists.
     */
    private void refreshView(){
        // A null result shows the no-item layout; a non-null but empty list continues and shows an
        // empty grid.
        if(info == null || info.productList == null){
            onNullInfo();
            return;
        }
        onDateLoadFinish();
        noItemLayout.setVisibility(View.GONE);
        categoryProductGrid.setVisibility(View.VISIBLE);
        adapter.setImageList(info.productList);
        adapter.notifyDataSetChanged();
        // Scrolls back to the top so the newly ordered list starts at its first item.
        categoryProductGrid.smoothScrollToPosition(0);
    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so
     * handleMessage runs there and may update views.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH:
                    isLoading = false;
                    // Appends to the same list that info holds and then hands it to the adapter;
                    // the footer is hidden while the adapter refreshes and shown again afterwards.
                    info.productList.addAll((Collection) msg.obj);
                    loadmoreView.setVisibility(View.GONE);
                    adapter.refresh(info.productList);
                    loadmoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // The footer views exist only when the first page had more than 4 rows.
                    if(loadingProcess !=null) {
                        loadingProcess.setVisibility(View.GONE);
                        noMore.setVisibility(View.VISIBLE);

                    }


                    break;
            }
        }
    };


    /**
     * Shown when there is nothing to list: loading ends, the error layout and the grid are hidden,
     * and the no-item layout appears.
     */
    protected void onNullInfo() {
        loadingFinish();
        internetErrorLinearlayout.setVisibility(View.GONE);

        if(categoryProductGrid !=null){
            categoryProductGrid.setVisibility(View.GONE);
        }

        noItemLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ends loading and shows the grid with the error layout hidden; called once a non-empty result
     * is ready.
     */
    protected void onDateLoadFinish() {
        loadingFinish();
        internetErrorLinearlayout.setVisibility(View.GONE);
        if(categoryProductGrid !=null) {
            categoryProductGrid.setVisibility(View.VISIBLE);
        }
    }




    public void backOnClick(View view){
        // Goes through the overridden finish, so the MainActivity redirect below also applies to
        // the back button.
        this.finish();

    }

    @Override
    public void finish() {
        // Only an intent that carries REQUEST_CODE equal to 101 starts MainActivity first; without
        // the extra the default -1 means a plain finish.
        if(getIntent().getIntExtra(Content.REQUEST_CODE,-1) == 101){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        }
        super.finish();
    }
}
