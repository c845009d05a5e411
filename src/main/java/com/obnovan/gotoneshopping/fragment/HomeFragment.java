/*
 * Shows a shopping home screen: a scrolling list whose header holds a timed banner pager, a
 * horizontal category strip, a category grid and a banner list, all filled from one
 * RecommendProductsInfo. When the view is created, a copy saved on the device is read and drawn at
 * once. initData then fetches fresh data on a worker thread and passes it to MYHander on the main
 * thread, which saves it, redraws through initView and stops the refresh spinner. A separate Rx
 * request fills the search hint. The banner and strip touch listeners share downX, downY and
 * isOnclick to tell taps from drags, and they turn pull-to-refresh off during horizontal swipes.
 */
package com.obnovan.gotoneshopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.access.accessAdapter.HttpsAccessAdapter;
import com.obnovan.gotoneshopping.activity.DesignerStoryActivity;
import com.obnovan.gotoneshopping.activity.LoginActivity;
import com.obnovan.gotoneshopping.activity.MainActivity;
import com.obnovan.gotoneshopping.activity.MessageCenterActivity;
import com.obnovan.gotoneshopping.activity.ResultActivity;
import com.obnovan.gotoneshopping.activity.SalesWebViewActivity;
import com.obnovan.gotoneshopping.activity.SearchActivity;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.adapter.HomeBannerBottomAdapter;
import com.obnovan.gotoneshopping.adapter.HomeCategoryBottomAdapter;
import com.obnovan.gotoneshopping.adapter.HomeGridViewItemAdapter;
import com.obnovan.gotoneshopping.adapter.HomePageItemAdapter;
import com.obnovan.gotoneshopping.adapter.HomeRecyclerViewAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.BannerInfo;
import com.obnovan.gotoneshopping.capability.models.HomeCategory2Info;
import com.obnovan.gotoneshopping.capability.models.RecommendProductsInfo;
import com.obnovan.gotoneshopping.capability.models.SearchWordsInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.interfaces.OnItemClickListener;
import com.obnovan.gotoneshopping.widget.OverrideOnMeasureGridView;
import com.obnovan.gotoneshopping.widget.ViewPageBrowser;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment {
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
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.have_new_message)
    View haveNewMessage;
    @BindView(R.id.message_center)
    RelativeLayout messageCenter;

    @BindView(R.id.swip_refresh_layout)
    SwipeRefreshLayout swipRefreshLayout;

    /**
     * Guards onRefresh. It is set and cleared within the same call, because initData only starts
     * its work and returns at once.
     */
    private boolean isRefreshing = false;
    private ViewPageBrowser bannerViewPage;
    private HomePageItemAdapter pagerAdapter;

    private OverrideOnMeasureGridView categoryGroup;
    private HomeCategoryBottomAdapter homeCategoryBottomAdapter;

    private ListView bannerList;
    private HomeBannerBottomAdapter homeBannerBottomAdapter;


    private HomeGridViewItemAdapter adapter;
    /**
     * Handed to the main list on every initView, so a listener set later takes effect on the next
     * redraw. It may stay null, which leaves list rows without a click handler.
     */
    private AdapterView.OnItemClickListener imageListener = null;
    /**
     * Static, so one listener is shared by every instance of this fragment. Each header click
     * handler checks it for null and does nothing, including analytics, when it is unset.
     */
    private static OnItemClickListener onItemClickListener;
    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.search_service_button)
    ImageView searchServiceButton;
    @BindView(R.id.custom_service_layout)
    RelativeLayout customServiceLayout;

    @BindView(R.id.search_text)
    TextView searchText;

    /**
     * Null means nothing has been loaded or cached yet. checkIsNeedReload and MYHander use that to
     * decide whether to fetch again or show the error panel.
     */
    private RecommendProductsInfo recommendProductsInfo = null;

    private RecyclerView recyclerview;
    HomeRecyclerViewAdapter homeRecyclerViewAdapter;

    /**
     * Written on ACTION_DOWN by both the strip and the banner touch listeners and read on
     * ACTION_MOVE. A gesture stays a tap while it moves under 5 px on both axes.
     */
    private float downX;
    private float downY;

    /**
     * Shared by both touch listeners. It is reset to true on each ACTION_DOWN and cleared by the
     * first move of 5 px or more, so ACTION_UP opens a target only for taps.
     */
    private boolean isOnclick = true;

    Unbinder unbinder;
    /**
     * Created in onCreateView before initData starts its thread. The thread checks it for null, so
     * a result that arrives without it is dropped.
     */
    private MYHander mHander;
    private boolean isLoginFromThis = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkIsNeedReload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout params of the root come from the layout file
        // alone.
        View view = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        startLoading(background, middle, fore);
        initBase(loadingPanel, mainLayout, internetErrorLinearlayout);
        // The copy saved by MYHander on an earlier load lets content appear before the network
        // answers. initView runs here only when such a copy exists.
        recommendProductsInfo = (RecommendProductsInfo) Content.deSerialization(getActivity(), "recommendProductsInfo");
        mHander = new MYHander();
        if (recommendProductsInfo != null) {
            initView();
        }
        // Always fetches, even when a cached copy was just drawn. The fresh result replaces the
        // cache through MYHander.
        initData();

        return view;
    }

    @Override
    protected void initData() {
        // getRecommendProducts returns its result directly, so it runs on a plain thread off the
        // UI. A null result is still sent as what 1, and MYHander treats it as a failed load.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                ProductsManagement productsManagement = new ProductsManagement();
                message.obj = productsManagement.getRecommendProducts();
                message.what = 1;
                if (mHander!=null) {
                    mHander.sendMessage(message);
                }
            }
        }).start();
        // Each initData call, whether from creation, pull-to-refresh or a reload, also requests
        // the search words. Subscribing on io and observing on the main thread lets onNext set
        // searchText directly.
        Observable<ResponseBody> responseBodyCall = HttpsAccessAdapter.getVersionCodeApi().getSearchWords("android", "0.0.0");
        responseBodyCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    Observer<ResponseBody> observer = new Observer<ResponseBody>() {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // A failed search-word request only prints its trace, and the hint keeps its current
            // text.
            e.printStackTrace();
        }

        @Override
        public void onNext(ResponseBody responseBodys) {
            try {
                // The body is trimmed and every "@" is removed before parsing. A parse failure or
                // a missing message, keywords or value field throws, and the catch below leaves
                // the hint unchanged.
                SearchWordsInfo resultMsg = SearchWordsInfo.objectFromData(responseBodys.string().trim().replace("@",""));
                // show the first suggested keyword as the search hint
                List<?> list = resultMsg.message.keywords.value;
                // An empty keyword list leaves the existing hint in place. Otherwise only the
                // first word is shown.
                if (list.size() > 0) {
                    searchText.setText(list.get(0).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void initView() {
        // isViewLoaded is inherited. When it is false the data is dropped and set to null, so the
        // next checkIsNeedReload fetches it again.
        if (isViewLoaded) {
            if (recommendProductsInfo != null) {

                // The adapter is built only once. Later calls refresh it with the new image list,
                // so the list keeps its scroll position instead of resetting.
                onDateLoadFinish();
                if (adapter == null) {
                    adapter = new HomeGridViewItemAdapter(getActivity(), recommendProductsInfo.imageList);
                    listview.setAdapter(adapter);
                } else {
                    adapter.refresh(recommendProductsInfo.imageList);
                }
                listview.setOnItemClickListener(imageListener);
                listview.setVisibility(View.VISIBLE);
                // Must come before the recycler, banner, category and bottom setups, because it
                // assigns the header view fields those methods use.
                initTopView();
                initActionBar();
                initRecyclerView();
                initRefreshView();
                initBannerView(recommendProductsInfo.bannerList);
                initCategoryBottomView(recommendProductsInfo.homeCategory2InfoList);
                initBannerBottomView(recommendProductsInfo.bottomList);

            } else {
                // Reached when initView is called with no data, for example on a hidden view being
                // asked to draw.
                onBadNetwork();
            }
        } else {
            recommendProductsInfo = null;
        }
    }


    private void initTopView() {
        View topView = LayoutInflater.from(getActivity()).inflate(R.layout.home_top_view, null);
        // Only the views in the header that is added keep their place, so later updates reach the
        // views on screen.
        if (listview.getHeaderViewsCount() == 0) {
            bannerList = (ListView) topView.findViewById(R.id.banner_list);
            categoryGroup = (OverrideOnMeasureGridView) topView.findViewById(R.id.category_group);
            recyclerview = (RecyclerView) topView.findViewById(R.id.recyclerview);
            bannerViewPage = (ViewPageBrowser) topView.findViewById(R.id.banner_view_page);
        }
        if (listview.getHeaderViewsCount() == 0) {
            listview.addHeaderView(topView);
        }
    }

    private void initActionBar() {
        // Sets the dot from shared state first, then registers a handler with the host so later
        // notices can show it. The cast throws if the host is not a MainActivity.
        Content.initHaveNewMessage( haveNewMessage);
        ((MainActivity) getActivity()).setHaveNewMessageHandler(HaveNewMessageHandler);
    }

    /**
     * Any message makes the dot visible, whatever its what value. An exception while setting the
     * visibility is printed, not thrown.
     */
    Handler HaveNewMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
               haveNewMessage.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initBannerBottomView(List<BannerInfo> list) {
        // The first call builds the adapter and click listener. Later calls only refresh the data
        // and measure the list again.
        if (homeBannerBottomAdapter == null) {
            homeBannerBottomAdapter = new HomeBannerBottomAdapter(getActivity(), list);
            bannerList.setAdapter(homeBannerBottomAdapter);
            // Runs when the adapter is first created, and again after each refresh() below.
            Content.setListViewHeightBasedOnChildren(bannerList);

            // Forwards the row position to the shared listener, then records analytics with a
            // 1-based index. For example, row 0 is logged as 1.
            bannerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, i);
                        Content.getInstance().onclickAnalytics("bottomBanner", i+1);

                        Log.e("MobclickAgent", "SecondMenu" + (i+1) + "  id =>" + l);
                    }
                }
            });
        } else {
            homeBannerBottomAdapter.refresh(list);
            Content.setListViewHeightBasedOnChildren(bannerList);
        }
    }

    private void initCategoryBottomView(final List<HomeCategory2Info> list) {
        // The same build-once, refresh-later pattern as the bottom banner list. The final list
        // parameter is captured only by the constructor here.
        if (homeCategoryBottomAdapter == null) {
            homeCategoryBottomAdapter = new HomeCategoryBottomAdapter(getActivity(), list);
            categoryGroup.setAdapter(homeCategoryBottomAdapter);
            categoryGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Logs to both MobclickAgent and Content with a 1-based index. For example,
                    // item 2 becomes event "SecondMenu3".
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, i);
                        MobclickAgent.onEvent(getActivity(), "SecondMenu"+(i+1));
                        Content.getInstance().onclickAnalytics("SecondMenu", i+1);
                        Log.e("MobclickAgent", "SecondMenu" + (i+1));
                    }
                }
            });
        } else {
            homeCategoryBottomAdapter.refresh(list);
        }
    }

    private void initRecyclerView() {
        // The layout manager, adapter and both listeners are set only on the first call. Later
        // calls just refresh homeCategoryInfoList.
        if (homeRecyclerViewAdapter == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            // Horizontal, so the strip scrolls sideways inside the vertical list. That sideways
            // scrolling is why the touch listener below must keep pull-to-refresh from stealing
            // the swipe.
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerview.setLayoutManager(mLayoutManager);
            homeRecyclerViewAdapter = new HomeRecyclerViewAdapter(recommendProductsInfo.homeCategoryInfoList, getActivity());
            recyclerview.setAdapter(homeRecyclerViewAdapter);
            homeRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                        // The position is sent 1-based, along with the other fixed arguments as
                        // they stand.
                        BehaviorContent.getInstance().clickMainBanner2(getContext(), "*", position+1, 4);
                        Content.getInstance().onclickAnalytics("firstMenu", position+1);

                        Log.e("MobclickAgent", "firstMenu" + (position+1));
                    }
                }
            });
            // Returns false in every case, so the RecyclerView still receives each event for its
            // own scrolling and item clicks. This listener only toggles refresh and handles taps.
            recyclerview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e("recyclerView", "recyclerView");
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isOnclick = true;
                            downX = event.getX();
                            downY = event.getY();
                            Log.e("ACTION_DOWN", "ACTION_DOWN");
                            // Refresh is turned off at touch-down until the direction is known, so
                            // a gesture that starts on the strip cannot begin a pull.
                            swipRefreshLayout.setEnabled(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Example: a move of dx 12, dy 3 is horizontal, so refresh stays off.
                            // A move of dx 2, dy 20 is vertical, so refresh is turned on again.
                            // Moves under 5 px on both axes keep the tap state.
                            if (Math.abs(event.getX() - downX) < 5 && Math.abs(event.getY() - downY) < 5) {

                            } else {
                                isOnclick = false;
                                if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                                    Log.e("recyclerView", Math.abs(event.getX() - downX) + "  " + Math.abs(event.getY() - downY));
                                    swipRefreshLayout.setEnabled(false);
                                } else {
                                    Log.e("swipeRefreshLayout", Math.abs(event.getX() - downX) + "  " + Math.abs(event.getY() - downY));
                                    swipRefreshLayout.setEnabled(true);
                                }
                            }
                            Log.e("ACTION_MOVE", "ACTION_MOVE");
                            break;
                        case MotionEvent.ACTION_UP:
                            // Refresh is always restored on lift, whichever branch the move took.
                            swipRefreshLayout.setEnabled(true);
                            if (isOnclick) {
                                // v is the RecyclerView itself, so this reads the strip's own tag.
                                // A "merchant" tag opens the store through MYHander's what 2 path,
                                // and a "category" tag opens the results screen.
                                if (v.getTag() instanceof BannerInfo) {
                                    BannerInfo tag = (BannerInfo) v.getTag();
                                    if (tag.type.equals("merchant")) {
                                        Intent intent = new Intent(getActivity(), StoreActivity.class);
                                        intent.putExtra("store_id", tag.id);
                                        Message message=Message.obtain();
                                        message.obj=intent;
                                        message.what=2;
                                        mHander.sendMessage(message);
                                    } else if (tag.type.equals("category")) {
                                        startCategoryResultActivity(tag.id,tag.name);
                                    }
                                } else {
                                    v.getTag();
                                }
                            }
                            Log.e("ACTION_UP", "ACTION_UP");
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            Log.e("ACTION_CANCEL", "ACTION_CANCEL");
                            break;
                    }

                    return false;
                }
            });
        } else {
            homeRecyclerViewAdapter.refresh(recommendProductsInfo.homeCategoryInfoList);
        }
    }

    private void initRefreshView() {
        // Runs on every initView, so the refresh listener is replaced on each redraw rather than
        // added again.
        swipRefreshLayout.setColorSchemeResources(R.color.dark_blue);
        swipRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isRefreshing) {
                    isRefreshing = true;
                    swipRefreshLayout.setRefreshing(true);
                    // The banner timer is stopped for the reload. The spinner is turned off in
                    // MYHander when data arrives, and in onPause.
                    bannerViewPage.stopTimer();
                    initData();
                    isRefreshing = false;
                }
            }
        });

    }

    private void initBannerView(List<BannerInfo> bannerImageList) {
        // The pager is set up, started and given its listener only once. Later data only refreshes
        // the adapter, so the timer and the current page carry on.
        if (pagerAdapter == null) {
            pagerAdapter = new HomePageItemAdapter(getActivity(), bannerImageList);
            bannerViewPage.setAdapter(pagerAdapter);
            // Starts on page 1 and then runs the paging timer with an interval of 5000.
            bannerViewPage.setCurrentItem(1);
            bannerViewPage.startTimer(5000);
            // Returns true in every case, so this listener consumes the banner's touches. Whether
            // the inner pager may scroll is decided here by turning it on or off.
            bannerViewPage.setOnClickListener2(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isOnclick = true;
                            downX = event.getX();
                            downY = event.getY();
                            swipRefreshLayout.setEnabled(false);
                            // Both the pager and refresh are turned off at touch-down, so neither
                            // reacts until the direction is known.
                            bannerViewPage.getViewPager().setEnabled(false);
                            break;
                        case MotionEvent.ACTION_MOVE:

                            if (Math.abs(event.getX() - downX) < 5 && Math.abs(event.getY() - downY) < 5) {

                            } else {
                                isOnclick = false;
                                // Horizontal drags enable the pager and disable refresh. Vertical
                                // drags do the reverse, so a pull that starts on the banner still
                                // refreshes the page.
                                if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                                    Log.e("mBannerViewPager", Math.abs(event.getX() - downX) + "  " + Math.abs(event.getY() - downY));
                                    bannerViewPage.getViewPager().setEnabled(true);
                                    swipRefreshLayout.setEnabled(false);
                                } else {
                                    Log.e("swipeRefreshLayout", Math.abs(event.getX() - downX) + "  " + Math.abs(event.getY() - downY));
                                    swipRefreshLayout.setEnabled(true);
                                    bannerViewPage.getViewPager().setEnabled(false);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Both the pager and refresh are re-enabled on lift, so the next
                            // gesture elsewhere behaves normally.
                            swipRefreshLayout.setEnabled(true);
                            bannerViewPage.getViewPager().setEnabled(true);
                            if (isOnclick) {
                                // The R.id.num tag must hold the banner's number as a String. It
                                // is parsed here and again in each branch below.
                                Content.getInstance().onclickAnalytics("banner", Integer.parseInt(""+v.getTag(R.id.num)));
                                Log.e("MobclickAgent", "banner" + (v.getTag(R.id.num)+""));
                                if (v.getTag() instanceof BannerInfo) {
                                    BannerInfo tag = (BannerInfo) v.getTag();
                                    // "merchant" and "story" open their screens through MYHander's
                                    // what 2 path, and "category" starts its results screen
                                    // directly. Any other type records only the analytics above.
                                    if (tag.type.equals("merchant")) {
                                        BehaviorContent.getInstance().clickMainBanner(getContext(), tag.id, Integer.parseInt((String) v.getTag(R.id.num)), 3);
                                        Intent intent = new Intent(getActivity(), StoreActivity.class);
                                        intent.putExtra("store_id", tag.id);
                                        Message message=Message.obtain();
                                        message.obj=intent;
                                        message.what=2;
                                        mHander.sendMessage(message);
                                    } else if (tag.type.equals("category")) {
                                        BehaviorContent.getInstance().clickMainBanner(getContext(), tag.id, Integer.parseInt((String) v.getTag(R.id.num)),4);
                                        startCategoryResultActivity(tag.id, tag.name);
                                    } else if (tag.type.equals("story")) {
                                        BehaviorContent.getInstance().clickMainBanner(getContext(), tag.id, Integer.parseInt((String) v.getTag(R.id.num)), 2);
                                        Intent intent = new Intent(getActivity(), DesignerStoryActivity.class);
                                        intent.putExtra("store_id", tag.id);
                                        Message message=Message.obtain();
                                        message.obj=intent;
                                        message.what=2;
                                        mHander.sendMessage(message);
                                    }
                                    else if (tag.type.equalsIgnoreCase("url")) {
                                        Intent intent = new Intent(getActivity(), SalesWebViewActivity.class);
                                        intent.putExtra("iconUrl", tag.wUrl);
                                        getActivity().startActivity(intent);
                                    }
                                } else {
                                    v.getTag();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            break;
                    }
                    return true;
                }
            });
        } else {
            pagerAdapter.refresh(bannerImageList);
        }
    }
    @OnClick(R.id.message_center)
    public void messageCenterOnClick(View view){
       final AccountInfoManagement management=AccountInfoManagement.getInstance(getActivity());
        // The login state is read on an io thread, and the result is handled on the main thread so
        // it can start screens and change views.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(management.getIsLoginState().status);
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
                // When logged in, opening the message center also hides the dot and clears the
                // shared flag. Otherwise the user is sent to login.
                if (status){
                    startActivity(new Intent(getActivity(),MessageCenterActivity.class));
                    haveNewMessage.setVisibility(View.GONE);
                    Content.have_new_message=false;
                }else {
                    startLogin();
                }
            }
        });
    }
    private void startLogin(){
        // Request code 2 is matched in onActivityResult, which rechecks whether a reload is needed
        // after login returns.
        startActivityForResult(new Intent(getActivity(),LoginActivity.class),2);
    }

    @OnClick(R.id.search)
    public void searchBtnOnClick(View view) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment with show or hide does not call onResume, so becoming visible
        // triggers the same reload check here.
        if (!hidden) {
            checkIsNeedReload();
        }
    }

    @Override
    public void onPause() {
        // Turns off any spinner still running, so it does not stay visible when the user comes
        // back.
        swipRefreshLayout.setRefreshing(false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();

    }

    public void setOnImageItemClickListener(AdapterView.OnItemClickListener listener) {
        // Applied to the main list on each initView, not right away.
        imageListener = listener;
    }
    private void startCategoryResultActivity(String id,String name){
        // The results screen gets the category's id and name under "category_id" and
        // "category_name".
        Intent intent=new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("category_id",id);
        intent.putExtra("category_name",name);
        startActivity(intent);
    }

    // what 1: recommend products loaded in the background; what 2: start the Intent in obj
    private class MYHander extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // MYHander is created on the main thread in onCreateView, so both cases run there and
            // may touch views and start activities.
            switch (msg.what) {
                case 1:
                    try {
                        // A null result keeps any cached or earlier data on screen. The error
                        // panel appears only when nothing has been loaded at all.
                        if (msg.obj != null) {
                            recommendProductsInfo = (RecommendProductsInfo) msg.obj;
                            // Saved under the same key that onCreateView reads, so the next launch
                            // can draw this data before fetching again.
                            Content.serialize(getActivity(), recommendProductsInfo, "recommendProductsInfo");
                            swipRefreshLayout.setRefreshing(false);
                            initView();
                        } else {
                            if (recommendProductsInfo == null) {
                                onBadNetwork();
                            }
                        }
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                    break;
                case 2:
                    // Starts the Intent built by a touch listener. Merchant and story banner taps,
                    // and merchant strip taps, arrive here.
                    startActivity((Intent) msg.obj);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request uses code 2. Returning from it reloads when the shared login flag
        // was set.
        if (requestCode==2){
            checkIsNeedReload();
        }

    }

    private void checkIsNeedReload(){
        // Example: after onCreateView reads a cached copy, the first onResume finds data present
        // and the flag clear, so it does not fetch again. After a login sets isJustLogin, the flag
        // is cleared first and then one fetch runs.
        if (recommendProductsInfo==null||Content.isJustLogin){
            Content.isJustLogin=false;
            initData();
        }
    }

    public interface BannerOnclickListener {
        void onclick(Fragment fragment);
    }

    /**
     * Writes the static field, so a listener set through any instance replaces the one used by all
     * instances.
     */
    public  void setOnItemClickListener(OnItemClickListener listener) {
        HomeFragment.onItemClickListener = listener;
    }
}
