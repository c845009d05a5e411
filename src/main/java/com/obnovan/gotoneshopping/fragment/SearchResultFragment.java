/*
 * Searches products for a keyword on background threads and shows them in a grid with a load-more
 * footer. Each worker thread calls ProductsManagement.searchProducts and posts a message to the
 * inner Handler, whose handleMessage updates the views. onCreateView starts the first page, which
 * ends in INIT, ERROR or HIDE. Reaching the grid's end asks for the next page, which ends in
 * LOAD_MORE or REFRESH_OFFSET. reSearchProducts restarts from offset 0 and ends in REFRESH. The
 * threads and the handler share info, number, isLoading, isEnd and currentEvent, and keyWord is
 * read by the thread onCreateView starts, so setSearchKeyWord has to come before it.
 */
package com.obnovan.gotoneshopping.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.GridViewItemAdapter;
import com.obnovan.gotoneshopping.capability.models.ProductsInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.widget.GridViewWithHeaderAndFooter;

public class SearchResultFragment extends Fragment{
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that constructs the
     * fragment, and every view update after a search goes through it.
     */
    private Handler handler;
    /**
     * Message codes for handleMessage: INIT, REFRESH, ERROR and HIDE come from full searches,
     * while LOAD_MORE and REFRESH_OFFSET come from paging.
     */
    private final int INIT = 1;
    private final int LOAD_MORE = 2;
    private final int REFRESH_OFFSET = 3;
    private final int HIDE = 4;
    private final int REFRESH = 5;
    private final int ERROR = 6;
    private View footerView;
    /**
     * Page size passed as the count to every searchProducts call here, and also the step between
     * page offsets.
     */
    private final int LOAD_NUMBER = 20;
    private AdapterView.OnItemClickListener imageListener;
    private View.OnClickListener storeListener;
    private GridViewWithHeaderAndFooter productView;
    /**
     * Number of the next page to fetch, counted from 1. The first page is loaded separately, so
     * paging starts at 2, which gives offset (2-1)*20 = 20. reSearchProducts and onDestroyView set
     * it back to 2.
     */
    int number = 2;
    /**
     * Set while a paging thread runs, so onScroll, which fires repeatedly at the bottom, starts
     * only one request at a time.
     */
    boolean isLoading = false;
    boolean isEnd = false;
    private View view;
    private LinearLayout loadPanel;
    private ProductsManagement management;
    private ProductsInfo info;
    private ProductsInfo newInfo;
    private String keyWord;
    /**
     * Cleared in onDestroyView so that a result arriving after the view is gone does not rebuild
     * it in initView; onCreateView sets it again.
     */
    private boolean shouldLoadView = true;
    /**
     * Holds INIT or REFRESH, whichever message last called initView, and decides whether initView
     * inflates a new footer.
     */
    private int currentEvent;
    private LinearLayout searchPanel;
    private Thread thread;
    private ProgressBar loadingProcess;
    private TextView noMore;
    private GridViewItemAdapter adapter;
    private RelativeLayout loadmoreView;

    public SearchResultFragment(){
        management = new ProductsManagement();
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState){
        view = inflater.inflate(R.layout.search_result_fragment, container, false);
        initData();
        shouldLoadView = true;
        return view;
    }

    private void initData(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // First page: offset 0, LOAD_NUMBER items. Null info maps to ERROR, and info
                // without a productList maps to HIDE.
                info = management.searchProducts(keyWord, 0, LOAD_NUMBER, 0);
                if((info != null) && (info.productList != null)){
                    handler.sendEmptyMessage(INIT);
                } else if(info == null){
                    handler.sendEmptyMessage(ERROR);
                } else {
                    handler.sendEmptyMessage(HIDE);
                }
            }
        });
        thread.start();
    }

    /**
     * Builds the grid from info. The footer is inflated and attached on INIT, or on a REFRESH
     * when no INIT has set it yet, and other REFRESH events reuse the footer fields set then.
     */
    private void initView(){
        // The whole build is skipped when the view has been destroyed since the search started.
        if(shouldLoadView) {
            if (info != null && info.productList != null) {
                loadPanel = (LinearLayout) view.findViewById(R.id.loading_panel);
                isEnd = false;
                loadPanel.setVisibility(View.INVISIBLE);
                if(currentEvent == INIT || footerView == null) {
                    footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null);
                    loadingProcess = (ProgressBar)footerView.findViewById(R.id.loading_more_process);
                    noMore = (TextView)footerView.findViewById(R.id.no_more);
                    loadmoreView = (RelativeLayout)footerView.findViewById(R.id.loadmore_view);
                    productView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.search_product_grid);
                    productView.addFooterView(footerView);
                }
                loadmoreView.setVisibility(View.VISIBLE);
                loadingProcess.setVisibility(View.VISIBLE);
                // The footer shows only for more than 4 products, so 3 results hide it.
                if(info.productList.size() > 4){
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
                productView.setVisibility(View.VISIBLE);
                // A first page of at least 10 items shows the spinner as if more may follow.
                // Fewer, for example 7, show the no-more text at once.
                if(info.productList.size() >= 10){
                    loadingProcess.setVisibility(View.VISIBLE);
                    noMore.setVisibility(View.GONE);
                } else {
                    loadingProcess.setVisibility(View.GONE);
                    noMore.setVisibility(View.VISIBLE);
                }
                productView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Fires when the last item is in view, for example first 12 + visible 8 >=
                        // total 20. totalItemCount > 0 keeps an empty grid from paging.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0 && !isLoading) {
                            isLoading = true;
                            new Thread() {
                                public void run() {
                                    isLoading = true;
                                    // Offset is (number - 1) * LOAD_NUMBER, so with number 3 this
                                    // asks for the 20 items starting at offset 40.
                                    newInfo = management.searchProducts(keyWord,
                                        (number - 1) * LOAD_NUMBER, LOAD_NUMBER, 0);
                                    Message message;
                                    if (newInfo != null && newInfo.productList != null) {
                                        // An empty page marks the end and switches the footer to
                                        // the no-more text.
                                        if(newInfo.productList.size() == 0){
                                            isEnd = true;
                                            message = Message.obtain();
                                            message.what = REFRESH_OFFSET;
                                            handler.sendMessage(message);
                                            isLoading = false;
                                        }else {
                                            // LOAD_MORE appends the page, on the UI thread, to the
                                            // list the adapter was built from. number only advances
                                            // after a non-empty page.
                                            number++;
                                            message = Message.obtain();
                                            message.what = LOAD_MORE;
                                            message.obj = newInfo;
                                            handler.sendMessage(message);
                                            isLoading = false;
                                        }
                                    }
                                    // Also cleared when the page is null or has no list, so no
                                    // message is sent and the next scroll can try again.
                                    isLoading = false;
                                }
                            }.start();
                        }
                    }
                });
                loadPanel.setVisibility(View.INVISIBLE);
            }
            // Null info, which REFRESH passes on unchecked, or an empty list shows the no-item
            // panel instead of an adapter.
            if((info != null) && info.productList != null && info.productList.size() != 0) {
                adapter = new GridViewItemAdapter(getActivity(), info.productList, 2);
                adapter.setOnStoreItemClickListener(storeListener);
                productView.setAdapter(adapter);
                productView.setOnItemClickListener(imageListener);
            } else {
                nullInfo();
            }
        }
    }

    /**
     * Hides the grid and the loading panel and shows the no-item panel; called from initView on
     * empty results and from HIDE.
     */
    private void nullInfo(){
        if(productView != null) {
            productView.setVisibility(View.GONE);
        }
        searchPanel = (LinearLayout) view.findViewById(R.id.search_no_item);
        searchPanel.setVisibility(View.VISIBLE);
        ((LinearLayout)view.findViewById(R.id.loading_panel)).setVisibility(View.INVISIBLE);
    }

    public void setOnImageItemClickListener(AdapterView.OnItemClickListener listener){
        imageListener = listener;
    }

    public void setOnStoreItemClickListener(View.OnClickListener listener){
        storeListener = listener;
    }

    public void setSearchKeyWord(String keyWord){
        this.keyWord = keyWord;
    }

    /**
     * Starts a fresh search from offset 0 and resets paging, and the result comes back as REFRESH
     * to rebuild through initView. It reads view, so onCreateView must have run first.
     */
    public void reSearchProducts(final String keyWord){
        this.keyWord = keyWord;
        number = 2;
        isEnd = false;
        // productView and loadPanel are set only once initView has built the grid, so they are
        // looked up here when a re-search comes first.
        if(productView == null){
            productView = (GridViewWithHeaderAndFooter)view.findViewById(R.id.search_product_grid);
            loadPanel = (LinearLayout) view.findViewById(R.id.loading_panel);
        }
        // searchPanel is set only by nullInfo, so this runs only when an earlier search found
        // nothing, and it brings the loading panel back.
        if(searchPanel != null) {
            searchPanel.setVisibility(View.GONE);
            loadPanel.setVisibility(View.VISIBLE);
        }
        thread = new Thread(){
            public void run(){
                // Null info is passed on unchanged, so initView falls to nullInfo rather than
                // showing the error panel.
                ProductsInfo info = management.searchProducts(keyWord, 0, LOAD_NUMBER, 0);
                Message message = Message.obtain();
                message.obj = info;
                message.what = REFRESH;
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    @Override
    public void onDestroyView(){
        shouldLoadView = false;
        super.onDestroyView();
        // Paging restarts from page 2 when the view is created again.
        number = 2;
    }

    /**
     * LOAD_MORE and REFRESH_OFFSET use footer views set in initView, which exist by then because
     * the scroll listener that sends them is attached only there.
     */
    class Handler extends android.os.Handler{

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case INIT:
                    currentEvent = INIT;
                    initView();
                    break;
                case LOAD_MORE:
                    loadingProcess.setVisibility(View.GONE);
                    // Example: 20 items already shown plus a page of 20 leaves 40 in the shared
                    // list before the adapter redraws.
                    info.productList.addAll(((ProductsInfo) msg.obj).productList);
                    adapter.refresh(info.productList);
                    loadingProcess.setVisibility(View.VISIBLE);
                    break;
                case REFRESH:
                    currentEvent = REFRESH;
                    info = (ProductsInfo) msg.obj;
                    initView();
                    break;
                case ERROR:
                    // Swaps the loading panel for a tappable error panel. A tap reruns initData,
                    // which may post ERROR again and set the same panel up once more.
                    final LinearLayout loadingPanel = (LinearLayout) view.findViewById(R.id.loading_panel);
                    loadingPanel.setVisibility(View.GONE);
                    final LinearLayout internetErrorImage = (LinearLayout) view.findViewById(R.id.internet_error_linearlayout);
                    internetErrorImage.setVisibility(View.VISIBLE);
                    internetErrorImage.setClickable(true);
                    internetErrorImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                            loadingPanel.setVisibility(View.VISIBLE);
                            internetErrorImage.setVisibility(View.GONE);
                        }
                    });
                    break;
                case REFRESH_OFFSET:
                    loadingProcess.setVisibility(View.GONE);
                    noMore.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    if(productView != null){
                        productView.setVisibility(View.GONE);
                    }
                    nullInfo();
                    break;
            }
        }
    }
}
