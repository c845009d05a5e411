/*
 * Lays out one selectable button per BaiTiaoInfo, left to right, and wraps to a new row when the
 * screen width minus 40dp runs out. Each button carries its BaiTiaoInfo as its tag and sends
 * clicks to this layout's onClick. onClick keeps at most one highlighted button in preView:
 * clicking another button moves the highlight, and clicking the highlighted one clears it. The
 * listener given to setOnClickListener hears each accepted click after the highlight changes, and
 * grayAllButton turns every button gray and not clickable, so onClick then ignores them.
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

public class InstalMentRelativeLayout extends RelativeLayout implements View.OnClickListener{
	private Context context;
	private android.view.View.OnClickListener listener;
	/**
	 * The currently highlighted button, or null when none is.
	 */
	public LinearLayout preView;
	
	public InstalMentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		preView = null;
	}

	public InstalMentRelativeLayout(Context context) {
		this(context, null);
	}

	public InstalMentRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Traced with 320dp of usable width: the first button goes at x=0 with 208dp left, the second
	 * at x=112dp with 96dp left, and the third does not fit, so it goes to row 1 at x=0 and the
	 * width resets to 208dp.
	 */
	public void setChildItems(List<BaiTiaoInfo> list) {
		removeAllViews();
		int previewWidth = Content.getScreenWidth(context) - Content.dip2px(context, 20 + 20);
		// Starts at -5dp so that adding the 5dp gap places the first button at x=0.
		int leftMargin = 0 - Content.dip2px(context, 5);
		int width = 107;
		int height = 37;
		int topMargin = 0;
		int margin = 5;
		int leftMarginNext = 0;
		for(int i = 0; i < list.size(); i++) {
			LinearLayout child = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.instalment_button, null);
			TextView text1 = (TextView)child.findViewById(R.id.text1);
			TextView text2 = (TextView)child.findViewById(R.id.text2);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			text1.setTextColor(getResources().getColor(R.color.black));
			text2.setTextColor(getResources().getColor(R.color.black));
			// The tag lets the outer listener read which entry was chosen from the clicked view.
			child.setTag(list.get(i));
			child.setBackgroundResource(R.drawable.choose_green_selector);
			text1.setText(list.get(i).text1);
			text2.setText(list.get(i).text2);
			width = Content.dip2px(context, 107);
			height = Content.dip2px(context, 37);
			margin = Content.dip2px(context, 5);
			previewWidth = previewWidth - width;
			
			if((previewWidth - margin) >= 0) {
				previewWidth = previewWidth - margin;
				leftMargin += margin + leftMarginNext;
				leftMarginNext = width;
			} else {
				// row is full: wrap to the start of the next row
				previewWidth = Content.getScreenWidth(context) - Content.dip2px(context, 20 + 20) - width - margin;
				leftMargin = 0;
				// The row count goes up only when a button is already placed, so a first button
				// too wide for the row still stays on row 0.
				if (leftMarginNext != 0) topMargin++;
				leftMarginNext = width;
			}
			
			LayoutParams params = new LayoutParams(width, height);
			params.leftMargin = leftMargin;
			// Each row sits 55dp below the last, so a 37dp button leaves an 18dp gap.
			params.topMargin = Content.dip2px(context, 55 * topMargin);
			child.setLayoutParams(params);
			
			child.setOnClickListener(this);
			addView(child);
		}
	}

	/**
	 * The listener is stored instead of being attached to this layout, so it fires only through
	 * onClick for the buttons.
	 */
	@Override
	public void setOnClickListener(android.view.View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Expects each child to be a LinearLayout whose first two children are TextViews, as
	 * setChildItems builds them.
	 */
	public void grayAllButton() {
		for(int i = 0; i < getChildCount(); i++) {
			LinearLayout linearlayout = (LinearLayout)getChildAt(i);
			((TextView)linearlayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.gray21));
			((TextView)linearlayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.gray21));
			linearlayout.setBackgroundResource(R.drawable.choose_gray_selector);
			linearlayout.setClickable(false);
		}
	}
	@Override
	public void onClick(View v) {
		if(v.isClickable()) {
			// Puts the earlier selection back to green with black text before the new choice is
			// styled.
			if(preView != null) {
				preView.setBackgroundResource(R.drawable.choose_green_selector);
				((TextView)preView.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
				((TextView)preView.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));
			}
			
			// Clicking the button that is already selected toggles it off and leaves preView null.
			if(preView != v) {
				v.setBackgroundResource(R.drawable.light_yellow_black_shape);
				((TextView)((LinearLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
				((TextView)((LinearLayout) v).getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
				preView = (LinearLayout) v;
			} else {
				preView = null;
			}
			
			if(listener != null) listener.onClick(v);
		}
	}

}
