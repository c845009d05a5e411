/*
 * Shows the user's orders on five swipeable pages, one OrderFragment per order status, with a row
 * of title tabs above the pager. The starting page comes from an intent extra read in onCreate.
 * initRequestCode highlights that tab, and initView builds the fragments and adapter and moves the
 * pager to it. Title taps and swipes both go through resetListView, which greys every tab before
 * the chosen one is marked green, so only the chosen tab stays highlighted. The static flags in
 * Content and the BehaviorContent singleton are shared with other screens and updated as the
 * activity is created, resumed, paused and destroyed.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.OrdersInfo;
import com.obnovan.gotoneshopping.fragment.OrderFragment;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.widget.NoLazyLoadViewPager;

import java.util.ArrayList;
import java.util.List;

public class AllOrderActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.all_view)
    ImageView allView;
    @BindView(R.id.all_title)
    RelativeLayout allTitle;
    @BindView(R.id.uncomment_view)
    ImageView uncommentView;
    @BindView(R.id.uncomment_title)
    RelativeLayout uncommentTitle;
    @BindView(R.id.shipped_view)
    ImageView shippedView;
    @BindView(R.id.shipped_title)
    RelativeLayout shippedTitle;
    @BindView(R.id.unshiped_view)
    ImageView unshipedView;
    @BindView(R.id.unshiped_title)
    RelativeLayout unshipedTitle;
    @BindView(R.id.unpayment_view)
    ImageView unpaymentView;
    @BindView(R.id.unpayment_title)
    RelativeLayout unpaymentTitle;
    @BindView(R.id.message_center)
    RelativeLayout messageCenter;
    @BindView(R.id.main_viewpager)
    NoLazyLoadViewPager mainViewpager;

    /**
     * The same number is also the pager page index, because the fragments are added in this order;
     * it is set from the intent and by each title click.
     */
    private int whichOnClick = 0; // 0待付款，1待发货，2已发货 3待评价 4全部

    private OrdersInfo ordersInfo;
    @BindView(R.id.toplayout)
    RelativeLayout toplayout;
    @BindView(R.id.have_new_message)
    View haveNewMessage;
    @BindView(R.id.unpayment_tv)
    TextView unpaymentTv;
    @BindView(R.id.unshiped_tv)
    TextView unshipedTv;
    @BindView(R.id.shipped_tv)
    TextView shippedTv;
    @BindView(R.id.uncomment_tv)
    TextView uncommentTv;
    @BindView(R.id.all_tv)
    TextView allTv;
    /**
     * Created once in initView and placed in the pager in this field order, so page positions 0 to
     * 4 match the whichOnClick values.
     */
    private OrderFragment unpayOrderFragment;
    private OrderFragment unshipOrderFragment;
    private OrderFragment shipedOrderFragment;
    private OrderFragment uncommentOrderFragment;
    private OrderFragment allOrderFragment;
    /**
     * Guards initView so the fragments, the adapter and the page listener are created only on the
     * first call.
     */
    private boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order);
        ButterKnife.bind(this);
        // Cleared here and set again in onDestroy, so the shared flag is false for as long as this
        // activity exists.
        Content.orderDestroy = false;
        // Hands the new-message dot to the base class; messageCenterClick later hides the same
        // view.
        initSuper(haveNewMessage);
        // A missing extra defaults to 0, the unpaid page; a value outside 0 to 4 matches no case
        // in initRequestCode, so no tab is highlighted at start.
        whichOnClick = getIntent().getIntExtra("reqeust_orderlist", 0);
        // Runs before initView so the tab highlight is set first; initView then attaches the
        // adapter and repeats setCurrentItem with the same index so the pager actually lands on
        // that page.
        initRequestCode();
        initView();
    }

    private void initRequestCode() {
        switch (whichOnClick) {
            case 0:
                unpaymentOnClick();
                break;
            case 1:
                unshipedOnClick();
                break;
            case 2:
                shippedOnClick();
                break;
            case 3:
                uncommentOnClick();
                break;
            case 4:
                allOnClick();
                break;
        }
    }

    @Override
    void initData() {

    }

    @Override
    public void initView() {
        if (!isInit) {
            isInit = true;
            List<Fragment> fragmentList = new ArrayList<>();
            unpayOrderFragment = new OrderFragment();
            unshipOrderFragment = new OrderFragment();
            shipedOrderFragment = new OrderFragment();
            uncommentOrderFragment = new OrderFragment();
            allOrderFragment = new OrderFragment();
            // Every fragment except the all-orders one gets the same number as its page; the
            // all-orders fragment on page 4 is given -1.
            unpayOrderFragment.setWitch(0);
            unshipOrderFragment.setWitch(1);
            shipedOrderFragment.setWitch(2);
            uncommentOrderFragment.setWitch(3);
            allOrderFragment.setWitch(-1);
            fragmentList.add(unpayOrderFragment);
            fragmentList.add(unshipOrderFragment);
            fragmentList.add(shipedOrderFragment);
            fragmentList.add(uncommentOrderFragment);
            fragmentList.add(allOrderFragment);
            mainViewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
            // This runs before the listener below is attached, so the initial move does not reach
            // onPageSelected; that page's tab was already highlighted by initRequestCode.
            mainViewpager.setCurrentItem(whichOnClick);
            mainViewpager.setOnPageChangeListener(new NoLazyLoadViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the tabs in step with swipes; a title click has already marked its tab
                    // before it calls setCurrentItem, so both paths end with the same highlight.
                    resetListView();
                    switch (position) {

                        case 0:
                            unpaymentView.setVisibility(View.VISIBLE);
                            unpaymentTv.setTextColor(getResources().getColor(R.color.main_green));
                            break;
                        case 1:
                            unshipedView.setVisibility(View.VISIBLE);
                            unshipedTv.setTextColor(getResources().getColor(R.color.main_green));
                            break;
                        case 2:
                            shippedView.setVisibility(View.VISIBLE);
                            shippedTv.setTextColor(getResources().getColor(R.color.main_green));
                            break;
                        case 3:
                            uncommentView.setVisibility(View.VISIBLE);
                            uncommentTv.setTextColor(getResources().getColor(R.color.main_green));
                            break;
                        case 4:
                            allView.setVisibility(View.VISIBLE);
                            allTv.setTextColor(getResources().getColor(R.color.main_green));
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            // On later calls the existing fragments and adapter are kept, and only each fragment's
            // status number is set again.
            unpayOrderFragment.setWitch(0);
            unshipOrderFragment.setWitch(1);
            shipedOrderFragment.setWitch(2);
            uncommentOrderFragment.setWitch(3);
            allOrderFragment.setWitch(-1);
        }

    }

    /**
     * All five title handlers follow the same steps: store the index, grey every tab, mark their
     * own tab, then move the pager to the page with that index.
     */
    @OnClick(R.id.unpayment_title)
    public void unpaymentOnClick() {
        whichOnClick = 0;
        resetListView();
        unpaymentView.setVisibility(View.VISIBLE);
        unpaymentTv.setTextColor(getResources().getColor(R.color.main_green));
        mainViewpager.setCurrentItem(whichOnClick);
    }

    @OnClick(R.id.unshiped_title)
    public void unshipedOnClick() {
        whichOnClick = 1;
        resetListView();
        unshipedView.setVisibility(View.VISIBLE);
        unshipedTv.setTextColor(getResources().getColor(R.color.main_green));
        mainViewpager.setCurrentItem(whichOnClick);
    }

    @OnClick(R.id.shipped_title)
    public void shippedOnClick() {
        whichOnClick = 2;
        resetListView();
        shippedView.setVisibility(View.VISIBLE);
        shippedTv.setTextColor(getResources().getColor(R.color.main_green));
        mainViewpager.setCurrentItem(whichOnClick);
    }

    @OnClick(R.id.uncomment_title)
    public void uncommentOnClick() {
        whichOnClick = 3;
        resetListView();
        uncommentView.setVisibility(View.VISIBLE);
        uncommentTv.setTextColor(getResources().getColor(R.color.main_green));
        mainViewpager.setCurrentItem(whichOnClick);
    }

    @OnClick(R.id.all_title)
    public void allOnClick() {
        whichOnClick = 4;
        resetListView();
        allView.setVisibility(View.VISIBLE);
        allTv.setTextColor(getResources().getColor(R.color.main_green));
        mainViewpager.setCurrentItem(whichOnClick);
    }

    @OnClick(R.id.back)
    public void backOnClick() {
        finish();
    }

    /**
     * Hides every indicator and greys every label; callers mark a single tab afterwards, so
     * calling this first keeps the previously selected tab from staying green.
     */
    private void resetListView() {
        unpaymentView.setVisibility(View.INVISIBLE);
        unshipedView.setVisibility(View.INVISIBLE);
        shippedView.setVisibility(View.INVISIBLE);
        uncommentView.setVisibility(View.INVISIBLE);
        allView.setVisibility(View.INVISIBLE);
        unpaymentTv.setTextColor(getResources().getColor(R.color.address_gray));
        unshipedTv.setTextColor(getResources().getColor(R.color.address_gray));
        shippedTv.setTextColor(getResources().getColor(R.color.address_gray));
        uncommentTv.setTextColor(getResources().getColor(R.color.address_gray));
        allTv.setTextColor(getResources().getColor(R.color.address_gray));
    }

    @OnClick(R.id.message_center)
    public void messageCenterClick() {
        Intent intent = new Intent(AllOrderActivity.this, MessageCenterActivity.class);
        startActivity(intent);
        // The dot and the shared flag are cleared as soon as the message center is launched, not
        // when the user returns.
        haveNewMessage.setVisibility(View.GONE);
        Content.have_new_message = false;
    }

    /**
     * Starts MainActivity on top without finishing this activity, so this screen stays in the back
     * stack.
     */
    public void goHomeFragmentOnClick(View view) {
        Intent intent = new Intent(AllOrderActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so the flag is already true while the base class tears down.
        Content.orderDestroy = true;
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume, so BehaviorContent is told each time this page leaves
        // the foreground.
        BehaviorContent.getInstance().ddOneLevelPageBack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including the first one after onCreate.
        BehaviorContent.getInstance().ddOneLevelPageComing(this);
    }

    /**
     * Serves fragments straight from the list it is given, so page n is list element n and the
     * count is the list size, five here. FragmentPagerAdapter asks getItem only for pages its
     * FragmentManager does not already hold.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            // There is no bounds check; a position past the end of the list throws
            // IndexOutOfBoundsException.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
