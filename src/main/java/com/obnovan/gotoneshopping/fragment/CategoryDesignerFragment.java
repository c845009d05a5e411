/*
 * Hosts two swipeable pages, a CategoryFragment at index 0 and a DesignerFragment at index 1. Two
 * tab layouts jump to a page, and two indicator images follow the selected page. Item clicks
 * inside the category page are relayed to the listener the parent set on this fragment.
 */
package com.obnovan.gotoneshopping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.FragmentAdapter;
import com.obnovan.gotoneshopping.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryDesignerFragment extends BaseFragment {

    @BindView(R.id.category_view)
    ImageView categoryView;

    @BindView(R.id.designer_view)
    ImageView designerView;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.category_layout)
    LinearLayout categoryLayout;

    @BindView(R.id.designer_layout)
    LinearLayout designerLayout;

    /**
     * Created once per fragment instance and reused when the view is rebuilt, so rebuilding the
     * view does not make new page fragments.
     */
    private DesignerFragment designerFragment;

    private CategoryFragment categoryFragment;

    private OnItemClickListener onItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called for the isViewLoaded side effect; its return value is discarded in favour of the
        // layout inflated below.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_category_designer, container, false);
        // Binding must come before initView, because initView uses viewpager and the indicator
        // images.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    protected void initView() {
        List<Fragment> fragments = new ArrayList<>();
        if (designerFragment == null) {
            designerFragment = new DesignerFragment();
        }
        if (categoryFragment == null) {
            categoryFragment = new CategoryFragment();
        }
        // The relay reads onItemClickListener at click time, so setOnItemClickListener works
        // whether it is called before or after the view is created; while it is null, clicks are
        // dropped.
        categoryFragment.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        // This order fixes the page indexes that onPageSelected and the two click handlers rely
        // on: 0 is category and 1 is designer.
        fragments.add(categoryFragment);
        fragments.add(designerFragment);
        // Uses the child fragment manager, so the pages are owned by this fragment rather than by
        // the activity.
        viewpager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments));


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 leaves the indicators unchanged; the adapter
                // holds only these two pages.
                if (position == 0) {
                    categoryView.setVisibility(View.VISIBLE);
                    designerView.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    categoryView.setVisibility(View.INVISIBLE);
                    designerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.category_layout)
    public void categoryLayoutOnClick() {
        viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.designer_layout)
    public void designerLayoutOnClick() {
        viewpager.setCurrentItem(1);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
