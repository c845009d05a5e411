/*
 * Shows pages in a ViewPager with a row of small dot views that mark the current page, and can
 * advance pages on a timer. Each setAdapter rebuilds one dot per item before attaching the
 * adapter. The page-change listener maps each page position onto a dot by modulo, enables only
 * that dot and remembers it in prePosition. startTimer's background task posts messages to
 * handler, which moves forward one page while isAutoPlay is set; a user drag clears that flag and
 * going idle sets it again. Click and touch listeners are handed to the attached adapter, so they
 * only take effect after setAdapter.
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
import com.obnovan.gotoneshopping.adapter.HomePageItemAdapter;
import com.obnovan.gotoneshopping.adapter.ImageviewPagerAdapter;
import com.obnovan.gotoneshopping.adapter.PageItemAdapter;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.interfaces.ImageOnLongClickListener;

import java.util.Timer;
import java.util.TimerTask;

public class ViewPageBrowser extends LinearLayout{

	private ViewPager viewPager;
	private LinearLayout pointGroup;
	/**
	 * Index of the dot that is currently enabled, already reduced modulo the dot count.
	 */
	private int prePosition;
	private Context context;
	/**
	 * Set by startTimer and by the scroll listener when the pager goes idle, and cleared by a drag
	 * or by stopTimer; the handler only moves pages while it is true.
	 */
	private boolean isAutoPlay;
	private Timer timer;

	public ViewPageBrowser(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.viewpage_browser, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager); 
		pointGroup = (LinearLayout) findViewById(R.id.point_group);       					
		viewPager.setOnPageChangeListener(new BannerPageChangeListener());
        prePosition = 0;
        isAutoPlay = false;
	}
	
	public ViewPageBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.viewpage_browser, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager); 
		pointGroup = (LinearLayout) findViewById(R.id.point_group);       					
		viewPager.setOnPageChangeListener(new BannerPageChangeListener());
        prePosition = 0;
        isAutoPlay = false;
	}

	/**
	 * Old dots are removed first, so switching adapters never leaves stale dots; the dot count is
	 * fixed when the adapter is set.
	 */
	public void setAdapter(PagerAdapter  adapter){
		pointGroup.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {			//初始化指示点，这些都是静态的
        	addPointItem();
		}
		viewPager.setAdapter(adapter);
	}
	
	public void setAdapter(PageItemAdapter  adapter){
		pointGroup.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {			//初始化指示点，这些都是静态的
        	addPointItem();
		}
		viewPager.setAdapter(adapter);
	}
	
	public void setAdapter(HomePageItemAdapter  adapter){
		pointGroup.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {			//初始化指示点，这些都是静态的
        	addPointItem();
		}
		viewPager.setAdapter(adapter);
	}
	
	public void setAdapter(ImageviewPagerAdapter adapter){
		pointGroup.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {			//初始化指示点，这些都是静态的
        	addPointItem();
		}
		viewPager.setAdapter(adapter);
	}
	
	/**
	 * With no dots it returns without moving the pager. Otherwise, for example, position 7 with 3
	 * dots lights dot 1.
	 */
	public void setCurrentItem(int position){
		if(pointGroup.getChildCount() == 0)
			return;
		int postionInDot = position % pointGroup.getChildCount();
		

		viewPager.setCurrentItem(position);
        prePosition = postionInDot;
    	pointGroup.getChildAt(postionInDot).setEnabled(true);
	}
	
	/**
	 * Only the first call creates a timer; later calls return early until stopTimer clears it. The
	 * first tick fires after one period, given in milliseconds.
	 */
	public void startTimer(int period){
		if(timer == null){
			timer = new Timer();
		}else{
			return;
		}
		isAutoPlay = true;
		TimerTask timerTask = new TimerTask(){
			@Override
			public void run() {
				Message msg = Message.obtain();
				// The task runs on the Timer's own thread, so paging is left to the handler
				// instead of touching the ViewPager here.
				handler.sendMessage(msg);
			}
		};
    	timer.schedule(timerTask,period,period);
	}
	
	public void stopTimer(){
		if(timer != null){
			timer.cancel();
			// Clearing the field lets a later startTimer create a fresh Timer, since a cancelled
			// one cannot be rescheduled.
			timer = null;
			isAutoPlay = false;
		}
	}
	
	/**
	 * The listener is not registered on this view; it is passed to the adapter, or dropped if the
	 * adapter is neither of these two types.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		
		if(viewPager.getAdapter() instanceof PageItemAdapter){
			PageItemAdapter adapter = (PageItemAdapter) viewPager.getAdapter();
			adapter.SetOnClickListener(listener);
		}else 
		if(viewPager.getAdapter() instanceof ImageviewPagerAdapter){
			ImageviewPagerAdapter adapter = (ImageviewPagerAdapter) viewPager.getAdapter();
			adapter.SetOnClickListener(listener);
		}
		
	}
	
	public void setOnLongClickListener(ImageOnLongClickListener listener){
		if(viewPager.getAdapter() instanceof ImageviewPagerAdapter){
			ImageviewPagerAdapter adapter = (ImageviewPagerAdapter) viewPager.getAdapter();
			adapter.setImageOnLongClickListener(listener);
		}
	}
	
	public void setOnClickListener2(OnTouchListener listener) {
		
		if(viewPager.getAdapter() instanceof HomePageItemAdapter){
			HomePageItemAdapter adapter = (HomePageItemAdapter) viewPager.getAdapter();
			adapter.SetOnClickListener2(listener);
		} 
		
		
	}
	
	private void addPointItem() {
		View point = new View(getContext());   	//实例化一个指示点
		point.setBackgroundResource(R.drawable.point_background);
    	// Each dot is a 5 dp square with a 10 dp left margin, and starts disabled until it marks
    	// the selected page.
    	LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(Content.dip2px(context, 5), Content.dip2px(context, 5));
    	layout.leftMargin = Content.dip2px(context, 10);
    	point.setLayoutParams(layout);
    	point.setEnabled(false);
		pointGroup.addView(point); 
	}
	
	public ViewPager getViewPager(){
		return viewPager;
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(isAutoPlay){
				// Moves forward only when the pager is not on item 0; on item 0 the tick does
				// nothing.
				if(viewPager.getCurrentItem() != 0){
		    		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		    	}
	    		super.handleMessage(msg);
			}
		}
	};
	
	
	
	private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            //state==1的时辰默示正在滑动，state==2的时辰默示滑动完毕了，state==0的时辰默示什么都没做。
            if (state ==1) {        	
            	isAutoPlay = false;
            } else if (state == 0){
            	isAutoPlay = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            //position是被选中的页面的位置
        	int postionInDot = position % pointGroup.getChildCount();
        	// The check covers a prePosition left over from an earlier adapter that had more dots
        	// than the current one.
        	if (prePosition < pointGroup.getChildCount())
        		pointGroup.getChildAt(prePosition).setEnabled(false);   	//把之前的关闭
        	pointGroup.getChildAt(postionInDot).setEnabled(true);	//启用新的指示点
            prePosition = postionInDot;       	//更新现在的位置，下一次要去掉这次的状态
        }

    }
	
}
