/*
 * Lays out installment options, one per BaiTiaoInfo, as a two-column grid of buttons that show the
 * entry's text1 and text2, and keeps one highlighted as the current choice. setChildItems builds
 * and tags the buttons. Clicks go through onClick, which moves the highlight using preView and
 * then calls the listener stored by setOnClickListener. grayAllButton disables every button at
 * once.
 */
package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.BaiTiaoInfo;
import com.obnovan.gotoneshopping.helper.Content;

import java.util.List;

public class ConfirmInstalMentRelativeLayout extends RelativeLayout implements View.OnClickListener{
	
	private Context context;
	public LinearLayout preView;
	private OnClickListener listener;
	
	public ConfirmInstalMentRelativeLayout(Context context) {
		this(context, null);
	}
	
	public ConfirmInstalMentRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ConfirmInstalMentRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		preView = null;
	}
	
	/**
	 * Each button is half of the screen width minus 40 dp. Even indexes sit 23 dp from the left,
	 * odd ones at that half width plus 31 dp. time counts rows: it grows on each even index, and
	 * the isFirst step takes back the first increment so row 0 has top margin 0. For indexes 0, 1
	 * and 2, time is 0, 0 and 1, so the third button sits 55 dp lower.
	 */
	public void setChildItems(List<BaiTiaoInfo> colors) {
		removeAllViews();
		LinearLayout initlayout;
		int lastspace = Content.getScreenWidth(context) - Content.dip2px(context, 40);
		int downspace = Content.dip2px(context, 5);
		boolean isFirst = true;
		int time = 0;
		for (int i = 0; i < colors.size(); i++) {
			initlayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.instalment_button, null);
			TextView textview1 = (TextView) initlayout.findViewById(R.id.text1);
			TextView textview2 = (TextView) initlayout.findViewById(R.id.text2);
			textview1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textview2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			textview1.setTextColor(getResources().getColor(R.color.black));
			textview2.setTextColor(getResources().getColor(R.color.gray21));
			initlayout.setTag(colors.get(i));
			initlayout.setBackgroundResource(R.drawable.choose_green_selector);
			
			textview1.setText(colors.get(i).text1);
			textview2.setText(colors.get(i).text2);
			
			// two buttons per row
			int itemWidth =(Content.getScreenWidth(context) - Content.dip2px(context, 40))/2;
			int itemHeight =Content.dip2px(context, 42);
			int leftmargin = 0;
			if (i%2==0) {
				leftmargin = Content.dip2px(context, 23);
				time++;
			} else {
				leftmargin = (Content.getScreenWidth(context) - Content.dip2px(context, 40))/2+Content.dip2px(context, 31);
			} 
			if (isFirst) {
				time--;
				isFirst = false;
			}
			LayoutParams params = new LayoutParams(itemWidth, itemHeight);
			params.leftMargin = leftmargin;
			params.topMargin = Content.dip2px(context, time*55);
			initlayout.setLayoutParams(params);
			initlayout.setOnClickListener(this);
			addView(initlayout);
		}
	}
	
	/**
	 * Keeps the listener for onClick instead of attaching it to this layout; the view passed on is
	 * the tapped button, tagged with its BaiTiaoInfo.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		listener = l;
	}
	
	/**
	 * Turns every button gray and unclickable, and onClick then ignores them.
	 */
	public void grayAllButton() {
		for (int j=0;j<getChildCount();j++) {
			LinearLayout button = (LinearLayout) getChildAt(j);
			((TextView)button.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
			((TextView)button.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));
			button.setBackgroundResource(R.drawable.choose_gray_selector);
			button.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Only clickable buttons move the highlight. The previous one gets its green background
		// and black text back before the new one is highlighted.
		if (v.isClickable()) {
			if (preView != null) {
				preView.setBackgroundResource(R.drawable.choose_green_selector);
				((TextView)preView.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
				((TextView)preView.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));
			}
			LinearLayout layout = (LinearLayout)v;
			v.setBackgroundResource(R.drawable.light_yellow_black_shape);
			((TextView)layout.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
			((TextView)layout.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
			preView = layout;
			if (listener != null) {
				listener.onClick(v);
			}
		}
	}
}
