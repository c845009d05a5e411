/*
 * Wraps a ViewPager with a row of small dot indicators, inflated from the same layout by either
 * constructor. setAdapter builds one dot per adapter page before handing the adapter to the pager.
 * The page-change listener then moves the enabled state from the dot stored in prePosition to the
 * dot of the selected page. Scroll-state changes switch an auto-play flag that the Handler checks
 * before advancing a page, and click and touch listeners are passed on to the inner pager or its
 * adapter.
 */
package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.PageItemAdapter;
import com.obnovan.gotoneshopping.helper.Content;

public class FirstInstallViewPager extends LinearLayout {
	private ViewPager viewPager;
	private Context context;
	private LinearLayout pointGroup;
	private int prePosition;
	/**
	 * Both position fields are static, so every instance of this widget reads and writes the same
	 * two values.
	 */
	public static int	afterposition;
	private static int	beforePosition;
	/**
	 * Set to true when scrolling goes idle and to false while the user drags.
	 */
	private boolean isAutoPlay;

	public FirstInstallViewPager(Context context) {
		super(context);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.first_install_viewpage_browser, this);


		viewPager = (ViewPager)findViewById(R.id.viewpager);
		pointGroup = (LinearLayout)findViewById(R.id.point_group);
		
		viewPager.setOnPageChangeListener(new BannerPageChangeListener());
		
		prePosition = 0;
		isAutoPlay = false;
	}

	public FirstInstallViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.first_install_viewpage_browser, this);

		viewPager = (ViewPager)findViewById(R.id.viewpager);
		pointGroup = (LinearLayout)findViewById(R.id.point_group);
		
		viewPager.setOnPageChangeListener(new BannerPageChangeListener());
		
		prePosition = 0;
		isAutoPlay = false;
	}
	/**
	 * Dots are rebuilt before the pager gets the adapter, so onPageSelected finds a dot for each
	 * page index, and prePosition is reset to point at the first dot.
	 */
	public void setAdapter(PagerAdapter adapter){
		pointGroup.removeAllViews();
		prePosition = 0;
		for(int i = 0; i < adapter.getCount(); i++) {
			addPointItem();
		}
		viewPager.setAdapter(adapter);
	}
	
	/**
	 * Maps the item index onto a dot by modulo, so with 3 dots item 7 lights dot 1; with no dots
	 * it returns at once, which also keeps the modulo from dividing by zero.
	 */
	public void setCurrentItem(int item) {
		if(pointGroup.getChildCount() == 0) {
			return;
		}
		
		int prePosition = item % pointGroup.getChildCount();
		viewPager.setCurrentItem(item);
		this.prePosition = prePosition;
		pointGroup.getChildAt(prePosition).setEnabled( true);
	}

	/**
	 * Forwarded only when the pager's current adapter is a PageItemAdapter, so setAdapter must
	 * come first, and nothing is attached to this layout itself.
	 */
	public void setOnClickListener(android.view.View.OnClickListener listener) {
		if(viewPager.getAdapter() instanceof PageItemAdapter) {
			PageItemAdapter adapter = (PageItemAdapter)viewPager.getAdapter();
			adapter.SetOnClickListener(listener);
		}
	}

	/**
	 * Each dot is 10dp square with a 10dp left margin and starts disabled until its page is
	 * selected.
	 */
	private void addPointItem() {
		View child = new View(getContext());
		child.setBackgroundResource(R.drawable.point_background);
		LayoutParams params = new LayoutParams(Content.dip2px(context, 10), Content.dip2px(context, 10));
		params.leftMargin = Content.dip2px(context, 10);
		child.setLayoutParams(params);
		child.setEnabled(false);
		pointGroup.addView(child);
	}

	private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// A new position is stored in beforePosition, and when the same position is reported
			// again it is copied to afterposition.
			if (beforePosition != position) {
				beforePosition = position;
			} else {
				afterposition = position;
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Disables the dot stored in prePosition, enables the new one, then stores it; with 4
			// dots, going from page 1 to page 2 turns dot 1 off and dot 2 on.
			int prePosition = position % pointGroup.getChildCount();
			pointGroup.getChildAt(FirstInstallViewPager.this.prePosition).setEnabled(false);
			pointGroup.getChildAt(prePosition).setEnabled(true);
			FirstInstallViewPager.this.prePosition = prePosition;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				isAutoPlay = true;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				isAutoPlay = false;
				break;
			}
		}
	}

	/**
	 * On any message it moves one page forward, but only while auto-play is on and the current
	 * page is not the first.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (isAutoPlay) {
				if (viewPager.getCurrentItem() != 0) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					super.handleMessage(msg);
				}
			}
		};
	};

	public ViewPager getViewPager() {
		return viewPager;
	}
	/**
	 * The listener goes on the inner pager, not on this layout.
	 */
	public void setOnTouchListener(android.view.View.OnTouchListener listener) {
		viewPager.setOnTouchListener(listener);
	}

	
	
	
}
