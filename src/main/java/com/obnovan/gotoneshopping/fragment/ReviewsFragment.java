/*
 * Shows a product's reviews as four swipeable pages (all, good, middle, bad) under a row of four
 * tabs with a sliding underline. onCreateView binds the views and calls initData. initData fetches
 * the reviews for productID off the main thread and, back on the main thread, calls initView.
 * initView builds one ReviewsListFragment per review list, fills the tab labels with counts and
 * links the tabs to the pager. Tab taps and page changes both call cleanAll and then color a
 * single label, so exactly one tab is highlighted.
 */
package com.obnovan.gotoneshopping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.ReviewsInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.interfaces.FragmentBackOnClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReviewsFragment extends BaseFragment {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.have_new_message)
    View haveNewMessage;
    @BindView(R.id.message_center)
    RelativeLayout messageCenter;
    @BindView(R.id.all_comment_text)
    TextView allCommentText;
    @BindView(R.id.all_comment)
    RelativeLayout allComment;
    @BindView(R.id.good_comment_text)
    TextView goodCommentText;
    @BindView(R.id.good_comment)
    RelativeLayout goodComment;
    @BindView(R.id.middle_comment_text)
    TextView middleCommentText;
    @BindView(R.id.middle_comment)
    RelativeLayout middleComment;
    @BindView(R.id.bad_comment_text)
    TextView badCommentText;
    @BindView(R.id.bad_comment)
    RelativeLayout badComment;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.scroll_view)
    View scrollView;
    /**
     * Filled by the background fetch in initData and read on the main thread by initView; it stays
     * null until the fetch has returned.
     */
    private ReviewsInfo reviewsInfo;
    private String productID;
    private FragmentBackOnClickListener fragmentBackOnClickListener;
    /**
     * Screen width in pixels, cached by initView so the page listener can size and place the
     * underline without querying the window on every scroll event.
     */
    private int width;
    /**
     * Handle to the fetch started in initData, kept so onDestroyView can cancel it.
     */
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews, null);
        ButterKnife.bind(this, view);
        // The fetch starts only after ButterKnife has bound the fields, because its main-thread
        // callback writes to them.
        initData();

        return view;
    }

    @Override
    protected void initData() {
        // The stream emits a single null item once reviewsInfo has been assigned; the item carries
        // no data and only signals that initView may run.
        subscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Runs on a Schedulers.io() thread, so productID must already be set through
                // setProductID when the view is created.
                reviewsInfo = new ProductsManagement().getComments(productID, 0, 10000);
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An error ends the stream without onNext, so initView is not called and the
                    // pager has no adapter.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        initView();
                    }
                });
    }

    @Override
    protected void initView() {
        // The order of pages added below fixes indices 0 to 3 (all, good, middle, bad), which the
        // tab listener and onPageSelected rely on.
        List<Fragment> fragmentList = new ArrayList<>();
        ReviewsListFragment allFragment = new ReviewsListFragment();
        Bundle bundle = new Bundle();

        // Each page gets its list under the key "list", which ReviewsListFragment reads back in
        // onCreateView; the cast requires the list object to be Serializable at runtime.
        bundle.putSerializable("list", (Serializable) reviewsInfo.reviewList);
        allFragment.setArguments(bundle);

        ReviewsListFragment goodFragment = new ReviewsListFragment();
        Bundle bundle2 = new Bundle();

        bundle2.putSerializable("list", (Serializable) reviewsInfo.goodReviewList);
        goodFragment.setArguments(bundle2);

        ReviewsListFragment middleFragment = new ReviewsListFragment();
        Bundle bundle3 = new Bundle();

        bundle3.putSerializable("list", (Serializable) reviewsInfo.middleReviewList);
        middleFragment.setArguments(bundle3);

        ReviewsListFragment badFragment = new ReviewsListFragment();
        Bundle bundle4 = new Bundle();

        bundle4.putSerializable("list", (Serializable) reviewsInfo.badReviewList);
        badFragment.setArguments(bundle4);

        fragmentList.add(allFragment);
        fragmentList.add(goodFragment);
        fragmentList.add(middleFragment);
        fragmentList.add(badFragment);

        // The child fragment manager is used because the pages live inside this fragment.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        viewpager.setAdapter(fragmentAdapter);

        // All labels are reset to gray, and then the first tab is colored green to match the
        // pager's initial page 0.
        cleanAll();

        allComment.setOnClickListener(listener);
        goodComment.setOnClickListener(listener);
        middleComment.setOnClickListener(listener);
        badComment.setOnClickListener(listener);

        allCommentText.setTextColor(getResources().getColor(R.color.main_green));

        // Each label string is a format with one count argument; for example, 12 reviews in
        // reviewList put 12 into the all-comment label.
        allCommentText.setText(String.format(getString(R.string.all_comment), reviewsInfo.reviewList.size()));
        goodCommentText.setText(String.format(getString(R.string.good_comment), reviewsInfo.goodReviewList.size()));
        middleCommentText.setText(String.format(getString(R.string.middle_comment), reviewsInfo.middleReviewList.size()));
        badCommentText.setText(String.format(getString(R.string.bad_comment), reviewsInfo.badReviewList.size()));

        width = Content.getInstance().getWindowWidth(getActivity());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();

        // The underline spans a quarter of the screen, one slot per tab; on a 1080-pixel-wide
        // screen it is 270 pixels.
        layoutParams.width = width / 4;
        scrollView.setLayoutParams(layoutParams);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // An offset of 0 means the pager rests on a page, so the margin is left as last
                // set. While scrolling, leftMargin = width*position/4 + width*offset/4; with width
                // 1080, position 1 and offset 0.5 this is 270 + 135 = 405, halfway between the
                // second and third tab.
                if (positionOffset != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();

                    layoutParams.width = width / 4;
                    layoutParams.leftMargin = (int) (width * position / 4 + width * positionOffset / 4);
                    scrollView.setLayoutParams(layoutParams);
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes recolor the labels here, because the tab click listener only runs on
                // taps.
                switch (position) {
                    case 0:
                        cleanAll();
                        allCommentText.setTextColor(getResources().getColor(R.color.main_green));
                        break;
                    case 1:
                        cleanAll();
                        goodCommentText.setTextColor(getResources().getColor(R.color.main_green));
                        break;
                    case 2:
                        cleanAll();
                        middleCommentText.setTextColor(getResources().getColor(R.color.main_green));
                        break;
                    case 3:
                        cleanAll();
                        badCommentText.setTextColor(getResources().getColor(R.color.main_green));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing when no back listener has been set.
     */
    @OnClick(R.id.back)
    public void backOnClick() {
        if (fragmentBackOnClickListener != null) {
            fragmentBackOnClickListener.backOnClick();
        }
    }

    /**
     * Shared by the four tab containers. It recolors first and then moves the pager; when the page
     * changes, onPageSelected repeats the same recoloring.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cleanAll();
            switch (v.getId()) {
                case R.id.all_comment:
                    allCommentText.setTextColor(getResources().getColor(R.color.main_green));
                    viewpager.setCurrentItem(0);
                    break;
                case R.id.good_comment:
                    goodCommentText.setTextColor(getResources().getColor(R.color.main_green));
                    viewpager.setCurrentItem(1);
                    break;
                case R.id.middle_comment:
                    middleCommentText.setTextColor(getResources().getColor(R.color.main_green));
                    viewpager.setCurrentItem(2);
                    break;
                case R.id.bad_comment:
                    badCommentText.setTextColor(getResources().getColor(R.color.main_green));
                    viewpager.setCurrentItem(3);
                    break;
            }
        }
    };

    /**
     * Returns the prebuilt page for each index, and the page count is the size of the supplied
     * list, which is four here.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // The list passed in replaces the empty default, so the adapter and the caller share
            // one list.
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Sets all four tab labels to gray; every caller then colors one label green.
     */
    private void cleanAll() {
        allCommentText.setTextColor(getResources().getColor(R.color.gray14));
        goodCommentText.setTextColor(getResources().getColor(R.color.gray14));
        middleCommentText.setTextColor(getResources().getColor(R.color.gray14));
        badCommentText.setTextColor(getResources().getColor(R.color.gray14));
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps onNext from calling initView after the bound views are gone.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroyView();
    }

    /**
     * Must be called before the fragment's view is created, because initData reads productID on
     * its background thread.
     */
    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setFragmentBackOnClickListener(FragmentBackOnClickListener fragmentBackOnClickListener) {
        this.fragmentBackOnClickListener = fragmentBackOnClickListener;
    }
}
