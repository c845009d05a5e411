package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The order list pager. Its OnPageChangeListener is the support ViewPager's, so the inherited
 * setOnPageChangeListener takes it.
 */
public class NoLazyLoadViewPager extends ViewPager {

    public NoLazyLoadViewPager(Context context) {
        super(context);
    }

    public NoLazyLoadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
