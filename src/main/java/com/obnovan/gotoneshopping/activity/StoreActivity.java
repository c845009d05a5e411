/*
 * Shows one store's banner and product grid, and lets the user re-sort the products by default
 * order, time or price. The store is found by ID or by a store URL taken from the intent extras.
 * ProductsManagement fetches it off the main thread: a plain Thread on first load, the RxJava io
 * scheduler on re-sort. Each fetch fills storeInfo and the shared merchant chat info in Content
 * before the UI thread builds or refreshes the grid. Two copies of the sort bar, one scrolling as
 * a grid header and one pinned, are always restyled together, and the shared sortStatus goes into
 * every fetch. initView must run before refreshData, because it creates productView and the
 * adapter.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.GridViewItemAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.capability.models.StoreInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.ShareHelper;
import com.obnovan.gotoneshopping.widget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreActivity extends BaseActivity{

    /**
     * Sort code sent with every fetch: 0 is default order, 1 and 2 are time with the ascending or
     * descending arrow lit, and 3 and 4 are price with the ascending or descending arrow lit. It
     * starts at 0, so the first load uses default order.
     */
    private int sortStatus;
    /**
     * Written on a worker thread by each successful fetch and read on the UI thread afterwards; it
     * stays null until the first fetch succeeds.
     */
    private StoreInfo storeInfo;
    private GridViewItemAdapter adapter;
    /**
     * The same grid as storeProductGrid, looked up again in initView; it is null before then, and
     * initFirstSortView and refreshData both dereference it.
     */
    private GridViewWithHeaderAndFooter productView;

    /**
     * The suffixed views belong to the pinned sort bar in the activity layout, while the
     * unsuffixed ones below belong to the copy that initFirstSortView inflates into the grid
     * header; the unsuffixed views are null until initSortView runs.
     */
    @BindView(R.id.normal_sort_view2) RelativeLayout normalSortView2;
    @BindView(R.id.normal_text2) TextView normalText2;
    @BindView(R.id.time_sort_view2) RelativeLayout timeSortView2;
    @BindView(R.id.time_text2) TextView timeText2;
    @BindView(R.id.time_asc2) ImageView timeAsc2;
    @BindView(R.id.time_desc2) ImageView timeDesc2;
    @BindView(R.id.price_sort_view2) RelativeLayout priceSortView2;
    @BindView(R.id.price_text2) TextView priceText2;
    @BindView(R.id.price_asc2) ImageView priceAsc2;
    @BindView(R.id.price_desc2) ImageView priceDesc2;
    RelativeLayout normalSortView;
    TextView normalText;
    RelativeLayout timeSortView;
    TextView timeText;
    ImageView timeAsc;
    ImageView timeDesc;
    RelativeLayout priceSortView;
    TextView priceText;
    ImageView priceAsc;
    ImageView priceDesc;
    private SimpleDraweeView storeImage;

    @BindView(R.id.sort_main_view2) LinearLayout sortMainView2;
    LinearLayout sortMainView;

    private String storeUrl;
    /**
     * Stays empty when the intent carries neither "store_id" nor "store", in which case storeUrl
     * is expected instead.
     */
    private String storeID = "";

    @BindView(R.id.internet_error_linearlayout) LinearLayout internetErrorLinearlayout;

    /**
     * Request code used when opening a product's detail screen.
     */
    private static final int DETAIL_PRODUCT_VIEW = 1;

    @BindView(R.id.store_product_grid) GridViewWithHeaderAndFooter storeProductGrid;//店铺商品列表

    @BindView(R.id.loading_panel) LinearLayout loadingPanel;

    @BindView(R.id.background) ImageView background;
    @BindView(R.id.middle) ImageView middle;
    @BindView(R.id.fore) ImageView fore;

    @BindView(R.id.share_btn) ImageView shareBtn;//分享
    @BindView(R.id.custom_service_button) ImageView customServiceButton;

    /**
     * Blocks repeated taps on the customer service button from starting more login checks; onStart
     * clears it, so the button works again after returning to this screen.
     */
    private boolean isClick = false;

    @Override
    protected void onStart() {
        super.onStart();
        isClick = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        ButterKnife.bind(this);
        // The pinned sort bar stays hidden until the grid scrolls past its headers; see the scroll
        // listener in initView.
        sortMainView2.setVisibility(View.GONE);
        startLoading(background, middle, fore);
        initBase(loadingPanel, storeProductGrid, internetErrorLinearlayout);
        // Extras are checked in order: "store_id", then the "store" string extra, then
        // "store_info_url". Only the last branch sets storeUrl, and that choice also decides which
        // fetch refreshData uses later.
        Bundle bundle = getIntent().getExtras();
        if(bundle.get("store_id")!=null){
            storeID = (String)bundle.get("store_id");
        }else if(getIntent().getStringExtra("store")!=null){
            storeID = getIntent().getStringExtra("store");
        }else {
            storeUrl = (String)bundle.get("store_info_url");
        }
        if(storeUrl!=null)
            initDataByUrl();
        else
            initData();
    }

    /**
     * Loads the store by URL on a new thread. On success it stores the result, looks up chat info
     * for the store's one username and posts initView to the UI thread. On failure it shows the
     * error panel, and tapping the panel restarts this same method.
     */
    private void initDataByUrl(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProductsManagement productsManagement = new ProductsManagement();
                StoreInfo storeInfo = productsManagement.getSpecificStoreByUrl(storeUrl, sortStatus);
                if(storeInfo!=null){
                    StoreActivity.this.storeInfo = storeInfo;
                    List<String> list = new ArrayList<String>();
                    list.add(StoreActivity.this.storeInfo.easemobUsername);
                    // Replaces the process-wide merchant chat info with the result for this single
                    // store's username.
                    Content.getInstance().merchantEaseMobInfos = productsManagement.getMerchantEaseMob(list);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StoreActivity.this.loadingFinish();
                            internetErrorLinearlayout.setVisibility(View.VISIBLE);
                            storeProductGrid.setVisibility(View.GONE);
                            internetErrorLinearlayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each retry tap starts a new worker thread and restarts the
                                    // loading animation while the error panel is hidden.
                                    initDataByUrl();
                                    startLoading(background, middle, fore);
                                    internetErrorLinearlayout.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Same flow as initDataByUrl but fetched by storeID. A failed fetch calls onBadNetwork
     * directly from the worker thread rather than posting to the UI thread.
     */
    void initData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProductsManagement productsManagement = new ProductsManagement();
                StoreInfo storeInfo = productsManagement.getSpecificStore(storeID, sortStatus);
                if(storeInfo!=null){
                    StoreActivity.this.storeInfo = storeInfo;
                    List<String> list = new ArrayList<String>();
                    list.add(StoreActivity.this.storeInfo.easemobUsername);
                    Content.getInstance().merchantEaseMobInfos = productsManagement.getMerchantEaseMob(list);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }else{
                    onBadNetwork();
                }
            }
        }).start();
    }

    /**
     * Builds the page once data is present: banner header, sort header, optional footer, adapter
     * and click and scroll listeners. If storeInfo is null it shows the loading error text
     * instead.
     */
    @Override
    void initView(){
        if(storeInfo!=null) {
            loadingFinish();
            productView = (GridViewWithHeaderAndFooter) findViewById(R.id.store_product_grid);
            productView.setVisibility(View.VISIBLE);
            // The share and customer service buttons appear only here, after storeInfo is set, and
            // both click handlers read storeInfo.
            shareBtn.setVisibility(View.VISIBLE);
            customServiceButton.setVisibility(View.VISIBLE);
            View header = LayoutInflater.from(StoreActivity.this).inflate(R.layout.store_banner, null);
            storeImage = (SimpleDraweeView) header.findViewById(R.id.store_image_view);
            //get screen width and height
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ViewGroup.LayoutParams imageLayoutParams = storeImage.getLayoutParams();
            // The banner keeps a 2:1 ratio across the full screen width; for example, a
            // 1080-pixel-wide screen gives a 1080 by 540 banner.
            imageLayoutParams.height = dm.widthPixels / 2;
            imageLayoutParams.width = dm.widthPixels;
            storeImage.setImageURI(Uri.parse(storeInfo.merchantBanner));
            adapter = new GridViewItemAdapter(StoreActivity.this, storeInfo.productList, 3);
            adapter.setCountry(storeInfo.country);
            // The "no more" footer is added only for more than four products, so a store with
            // exactly 4 products gets no footer.
            if(storeInfo.productList.size()>4){
                RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(StoreActivity.this).inflate(R.layout.no_more_footer,
                        null);
                productView.addFooterView(relativeLayout);
            }
            // The banner header is added here and the sort header is added second inside
            // initSortView, so the banner sits above the scrolling sort bar; both are added before
            // setAdapter.
            productView.addHeaderView(header);
            initSortView();

            productView.setAdapter(adapter);
            productView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The product comes from the tapped item view's tag; a tap on a view with no
                    // ProductInfo tag does nothing.
                    ProductInfo info = (ProductInfo) view.getTag();
                    if (info != null) {
                        BehaviorContent.getInstance().storePage(StoreActivity.this, info.productID, 0, 0);
                        Intent detailProductIntent = new Intent(StoreActivity.this, CommodityDetailInfoActivity.class);
                        detailProductIntent.putExtra("product_info_id", info);
                        // The result comes back under DETAIL_PRODUCT_VIEW.
                        startActivityForResult(detailProductIntent, DETAIL_PRODUCT_VIEW);
                    }
                }
            });
            productView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                    Log.e("test", i + "   " + i1 + "     " + i2);
                    // i is the first visible position. From 2 onward the pinned bar shows, and at
                    // 0 it hides. At 1 it keeps whatever state it had, so scrolling 2 to 1 keeps
                    // it shown while 0 to 1 keeps it hidden.
                    if (i >= 2) {
                        sortMainView2.setVisibility(View.VISIBLE);

                    } else if (i <= 0) {
                        sortMainView2.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            // Reached only when storeInfo is null: the progress bar is hidden but keeps its space,
            // and the error text replaces it.
            TextView textView = (TextView)findViewById(R.id.loading_text);
            textView.setText(getString(R.string.loading_error_text));
            textView.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar)(findViewById(R.id.loading_process));
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Records the store's chat username, then checks the login state on a worker thread. A
     * logged-out user gets LoginActivity with request code 2, started from that worker thread; a
     * logged-in user gets the chat login screen, started on the UI thread.
     */
    public void customOnClick(View v){
        if(!isClick){
            Content.setChatUserName(storeInfo.easemobUsername);
            isClick = true;
            final AccountInfoManagement accountInfoManagement = AccountInfoManagement.getInstance(StoreActivity.this);
            new Thread() {
                @Override
                public void run() {
                    if (!accountInfoManagement.getIsLoginState().status) {
                        Intent intent = new Intent(StoreActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 2);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("img_selected", 1);
                                intent.setClass(StoreActivity.this, com.obnovan.easemob.ui.LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Wires the same behaviour to both sort bars. Every handler first resets all highlights, then
     * sets sortStatus, lights the chosen text and arrow in both bars, and refetches.
     */
    private void initSortView(){
        initFirstSortView();
        normalSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetSortViewNormal();
                sortStatus = 0;
                normalText.setTextColor(getResources().getColor(R.color.main_green));
                normalText2.setTextColor(getResources().getColor(R.color.main_green));
                refreshData();
            }
        });
        normalSortView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetSortViewNormal();
                sortStatus = 0;
                normalText.setTextColor(getResources().getColor(R.color.main_green));
                normalText2.setTextColor(getResources().getColor(R.color.main_green));
                refreshData();
            }
        });
        // The time sort toggles: a tap from any state other than 2 selects 2 (descending arrow),
        // and a tap while at 2 selects 1 (ascending arrow). For example, taps give 2, 1, 2.
        timeSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetSortViewNormal();
                if(sortStatus ==  2) {
                    sortStatus = 1;
                    timeText.setTextColor(getResources().getColor(R.color.main_green));
                    timeAsc.setBackgroundResource(R.drawable.asc_light);
                    timeText2.setTextColor(getResources().getColor(R.color.main_green));
                    timeAsc2.setBackgroundResource(R.drawable.asc_light);
                }
                else{
                    sortStatus = 2;
                    timeText.setTextColor(getResources().getColor(R.color.main_green));
                    timeDesc.setBackgroundResource(R.drawable.desc_light);
                    timeText2.setTextColor(getResources().getColor(R.color.main_green));
                    timeDesc2.setBackgroundResource(R.drawable.desc_light);
                }
                refreshData();
            }
        });
        timeSortView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetSortViewNormal();
                if(sortStatus ==  2) {
                    sortStatus = 1;
                    timeText.setTextColor(getResources().getColor(R.color.main_green));
                    timeAsc.setBackgroundResource(R.drawable.asc_light);
                    timeText2.setTextColor(getResources().getColor(R.color.main_green));
                    timeAsc2.setBackgroundResource(R.drawable.asc_light);
                }
                else{
                    sortStatus = 2;
                    timeText.setTextColor(getResources().getColor(R.color.main_green));
                    timeDesc.setBackgroundResource(R.drawable.desc_light);
                    timeText2.setTextColor(getResources().getColor(R.color.main_green));
                    timeDesc2.setBackgroundResource(R.drawable.desc_light);
                }
                refreshData();
            }
        });
        // The price sort toggles the same way between 4 (descending arrow) and 3 (ascending
        // arrow); a first tap from default or time selects 4.
        priceSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetSortViewNormal();
                if(sortStatus ==  4) {
                    sortStatus = 3;
                    priceText.setTextColor(getResources().getColor(R.color.main_green));
                    priceAsc.setBackgroundResource(R.drawable.asc_light);
                    priceText2.setTextColor(getResources().getColor(R.color.main_green));
                    priceAsc2.setBackgroundResource(R.drawable.asc_light);
                }
                else{
                    sortStatus = 4;
                    priceText.setTextColor(getResources().getColor(R.color.main_green));
                    priceDesc.setBackgroundResource(R.drawable.desc_light);
                    priceText2.setTextColor(getResources().getColor(R.color.main_green));
                    priceDesc2.setBackgroundResource(R.drawable.desc_light);
                }
                refreshData();
            }
        });
        priceSortView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetSortViewNormal();
                if(sortStatus ==  4) {
                    sortStatus = 3;
                    priceText.setTextColor(getResources().getColor(R.color.main_green));
                    priceAsc.setBackgroundResource(R.drawable.asc_light);
                    priceText2.setTextColor(getResources().getColor(R.color.main_green));
                    priceAsc2.setBackgroundResource(R.drawable.asc_light);
                }
                else{
                    sortStatus = 4;
                    priceText.setTextColor(getResources().getColor(R.color.main_green));
                    priceDesc.setBackgroundResource(R.drawable.desc_light);
                    priceText2.setTextColor(getResources().getColor(R.color.main_green));
                    priceDesc2.setBackgroundResource(R.drawable.desc_light);
                }
                refreshData();
            }
        });
    }

    /**
     * Inflates the scrolling sort bar, keeps its views in the unsuffixed fields and adds it to the
     * grid as a header. productView must already be assigned, so this runs only from initView.
     */
    private void initFirstSortView(){
        View view = LayoutInflater.from(this).inflate(R.layout.sort_view, null);
        sortMainView = (LinearLayout)view.findViewById(R.id.sort_main_view);
        sortMainView.setBackgroundColor(getResources().getColor(R.color.white));
        normalText = (TextView)view.findViewById(R.id.normal_text);
        normalSortView = (RelativeLayout)view.findViewById(R.id.normal_sort_view);
        timeText = (TextView)view.findViewById(R.id.time_text);
        timeAsc = (ImageView)view.findViewById(R.id.time_asc);
        timeDesc = (ImageView)view.findViewById(R.id.time_desc);
        timeSortView = (RelativeLayout)view.findViewById(R.id.time_sort_view);
        priceText = (TextView)view.findViewById(R.id.price_text);
        priceAsc = (ImageView)view.findViewById(R.id.price_asc);
        priceDesc = (ImageView)view.findViewById(R.id.price_desc);
        priceSortView = (RelativeLayout)view.findViewById(R.id.price_sort_view);
        productView.addHeaderView(view);
    }

    /**
     * Returns the text colour and arrow icons of both sort bars to their unselected state, so only
     * the option chosen afterwards stays highlighted.
     */
    private void reSetSortViewNormal(){
        normalText.setTextColor(getResources().getColor(R.color.account_main_green));
        timeText.setTextColor(getResources().getColor(R.color.account_main_green));
        priceText.setTextColor(getResources().getColor(R.color.account_main_green));
        timeAsc.setBackgroundResource(R.drawable.asc_normal);
        timeDesc.setBackgroundResource(R.drawable.desc_normal);
        priceAsc.setBackgroundResource(R.drawable.asc_normal);
        priceDesc.setBackgroundResource(R.drawable.desc_normal);

        normalText2.setTextColor(getResources().getColor(R.color.account_main_green));
        timeText2.setTextColor(getResources().getColor(R.color.account_main_green));
        priceText2.setTextColor(getResources().getColor(R.color.account_main_green));
        timeAsc2.setBackgroundResource(R.drawable.asc_normal);
        timeDesc2.setBackgroundResource(R.drawable.desc_normal);
        priceAsc2.setBackgroundResource(R.drawable.asc_normal);
        priceDesc2.setBackgroundResource(R.drawable.desc_normal);
    }

    /**
     * Hides the grid and refetches on the io scheduler with the current sortStatus. It picks the
     * URL or ID fetch by whether storeUrl is set, like the first load. A successful fetch emits
     * one onNext, which refreshView handles on the main thread.
     */
    void refreshData(){
        startLoading(background, middle, fore);
        productView.setVisibility(View.GONE);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if(storeUrl!=null){
                    ProductsManagement productsManagement = new ProductsManagement();
                    StoreInfo storeInfo = productsManagement.getSpecificStoreByUrl(storeUrl, sortStatus);
                    if(storeInfo!=null){
                        StoreActivity.this.storeInfo = storeInfo;
                        List<String> list = new ArrayList<String>();
                        list.add(StoreActivity.this.storeInfo.easemobUsername);
                        Content.getInstance().merchantEaseMobInfos = productsManagement.getMerchantEaseMob(list);
                        subscriber.onNext(null);
                    }else{
                        // A failed URL fetch shows the error panel, and its retry goes through
                        // initDataByUrl rather than refreshData.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StoreActivity.this.loadingFinish();
                                internetErrorLinearlayout.setVisibility(View.VISIBLE);
                                storeProductGrid.setVisibility(View.GONE);
                                internetErrorLinearlayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        initDataByUrl();
                                        startLoading(background, middle, fore);
                                        internetErrorLinearlayout.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    }
                }else {
                    ProductsManagement productsManagement = new ProductsManagement();
                    StoreInfo storeInfo = productsManagement.getSpecificStore(storeID, sortStatus);
                    if (storeInfo != null) {
                        StoreActivity.this.storeInfo = storeInfo;
                        List<String> list = new ArrayList<String>();
                        list.add(StoreActivity.this.storeInfo.easemobUsername);
                        Content.getInstance().merchantEaseMobInfos = productsManagement.getMerchantEaseMob(list);
                        subscriber.onNext(null);
                    } else {
                        // Called from the io thread here, unlike the onError path below, which
                        // runs on the main thread.
                        onBadNetwork();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any exception thrown inside the producer arrives here and is handled like a
                // failed fetch.
                onBadNetwork();
            }

            @Override
            public void onNext(Object o) {
                refreshView();
            }
        });
    }

    /**
     * Reuses the existing adapter with the new product list instead of rebuilding headers, then
     * scrolls back to the top so the re-sorted list starts from its first item.
     */
    private void refreshView(){
        loadingFinish();
        productView.setVisibility(View.VISIBLE);
        adapter.setImageList(storeInfo.productList);
        adapter.notifyDataSetChanged();
        productView.smoothScrollToPosition(0);
    }

    /**
     * When the launching intent carries REQUEST_CODE 101, MainActivity is started before this
     * screen closes. Without the extra the default is -1, so the screen just finishes.
     */
    @Override
    public void finish(){
        if(getIntent().getIntExtra(Content.REQUEST_CODE,-1)== 101){
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    /**
     * Shares the store's icon, name, URL and description through ShareHelper; storeInfo must
     * already be loaded.
     */
    public void shareBtnOnClick(View v){
        ShareHelper.share(StoreActivity.this, storeInfo.iconUrl, storeInfo.storeName, storeInfo.url, storeInfo.description);
    }

    /**
     * Goes through finish so the REQUEST_CODE 101 rule applies here too.
     */
    public void backIMOnClick(View v){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with storePageBack in onPause, so each visit to the store page is reported as
        // entering and leaving.
        BehaviorContent.getInstance().storePageComing(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BehaviorContent.getInstance().storePageBack(this);
    }
}
