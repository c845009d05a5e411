/*
 * Lays out a set of option buttons, one per OptionInfo or OptionInfo.ItemInfo, as positioned
 * children that flow left to right and wrap into rows, and keeps one of them highlighted as the
 * current choice. setChildItems must run first: it inflates each button, tags it with its model
 * object and colors it by stock. The setEnableList overloads then gray and re-enable buttons by
 * matching each button's tag label against a new list, so the tag type used to build the buttons
 * must match the overload called. Clicks reach onClick, which moves the highlight using preView
 * and passes the button view to the listener stored by setOnClickListener.
 */
package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.OptionInfo;
import com.obnovan.gotoneshopping.capability.models.OptionInfo.ItemInfo;
import com.obnovan.gotoneshopping.helper.Content;

import java.util.List;

public class ChoseColorRelativeLayout extends RelativeLayout implements View.OnClickListener{
	
	private Context context;
	/**
	 * The currently highlighted button, or null before the first accepted click; onClick restores
	 * its normal look before highlighting the next one.
	 */
	public RelativeLayout preView;
	private OnClickListener listener;
	
	public ChoseColorRelativeLayout(Context context) {
		this(context, null);
	}
	
	public ChoseColorRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChoseColorRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		preView = null;
	}
	
	/**
	 * Rebuilds all children from the list. Each element must be an OptionInfo or an
	 * OptionInfo.ItemInfo, since anything that is not an OptionInfo is cast to ItemInfo. lastspace
	 * is the room left in the current row, downspace is the next left margin and time is the row
	 * index. Example with a 1080 px screen, density 3 and 300 px buttons: lastspace starts at 840
	 * and downspace at -15, so the first button gets margin 0 and leaves 525. The second gets
	 * margin 315 and leaves 210. The third would leave -90, so it wraps to margin 0 on row 1 and
	 * leaves 645.
	 */
	public void setChildItems(List colors) {
		removeAllViews();
		int lastspace = Content.getScreenWidth(context) - Content.dip2px(context, 80);
		// Starts at minus the 5 dp gap, so adding the gap and a zero lastWidth places the first
		// button at margin 0.
		int downspace = -Content.dip2px(context, 5);
		int lastWidth = 0;
		int time = 0;
		for (int i = 0; i < colors.size(); i++) {
			RelativeLayout initlayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.color_button, null);
			TextView textview = (TextView) initlayout.findViewById(R.id.text);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			textview.setTextColor(getResources().getColor(R.color.black));
			if (colors.get(i) instanceof OptionInfo) {
				textview.setText(((OptionInfo)colors.get(i)).label);
				if (((OptionInfo)colors.get(i)).inStock) {
					normalButton(initlayout, textview);
				} else {
					grayButton(initlayout, textview);
				}
			} else {
				textview.setText(((OptionInfo.ItemInfo)colors.get(i)).label);
				if (((OptionInfo.ItemInfo)colors.get(i)).inStock) {
					normalButton(initlayout, textview);
				} else {
					grayButton(initlayout, textview);
				}
			}
			initlayout.setTag(colors.get(i));
			// UNSPECIFIED specs give the button's natural size before it is attached, which the
			// row packing needs.
			int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			initlayout.measure(measureSpec, measureSpec);
			int itemWidth = initlayout.getMeasuredWidth();
			int itemHeight = initlayout.getMeasuredHeight();
			int spaceLeft = lastspace - itemWidth;
			if (spaceLeft - Content.dip2px(context, 5) < 0) {
				// not enough room left: wrap to the next row
				lastspace = Content.getScreenWidth(context)-Content.dip2px(context, 40) - itemWidth - Content.dip2px(context, 5);
				downspace = 0;
				// A button that wraps while lastWidth is still 0 is the first one, so it stays on
				// row 0 and no empty row is left.
				if (lastWidth != 0) {
	        		time++;
	        	}
			} else {
				lastspace = spaceLeft - Content.dip2px(context, 5);
				downspace = downspace + Content.dip2px(context, 5) + lastWidth;
			}
			LayoutParams params = new LayoutParams(itemWidth, itemHeight);
			params.leftMargin = downspace;
			params.topMargin = Content.dip2px(context, time*35);
			initlayout.setLayoutParams(params);
			addView(initlayout);
			lastWidth = itemWidth;
		}
	}
	
	/**
	 * Buttons set up here get this view as their click listener and are clickable. Buttons built
	 * gray get the same listener but are not clickable.
	 */
	public void normalButton(RelativeLayout layout, TextView textview) {
		layout.setOnClickListener(this);
		layout.setClickable(true);
		textview.setBackgroundResource(R.drawable.choose_green_selector);
	}
	
	public void grayButton(RelativeLayout layout, TextView textview) {
		textview.setTextColor(getResources().getColor(R.color.account_main_green));
		textview.setBackgroundResource(R.drawable.choose_gray_selector);
		layout.setOnClickListener(this);
		layout.setClickable(false);
	}
	
	/**
	 * Stores the listener instead of attaching it to this layout, so it is called only from
	 * onClick with the tapped button, whose tag holds its model object.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		listener = l;
	}

	/**
	 * Every button's tag must be an OptionInfo here. All buttons except the one labeled like
	 * optionInfo are grayed first. Each button whose label matches an entry in list is then passed
	 * to enable. When selectItem is given, this happens only if that entry has an item with that
	 * label, and that item's stock decides.
	 */
	public void setEnableList(List<OptionInfo> list, OptionInfo optionInfo, String selectItem) {
		Log.e("OptionInfo", "OptionInfo");
		if (optionInfo == null) {
			grayAllButton();
		} else {
			grayAllButton(optionInfo);
		}
		for (int i = 0; i < list.size(); i++) {
			for (int j=0;j<getChildCount();j++) {
				RelativeLayout button = (RelativeLayout) getChildAt(j);
				if (((OptionInfo)button.getTag()).label.equals(list.get(i).label)) {
					if (selectItem != null) {
						for (ItemInfo itemInfo : list.get(i).itemList) {
							if (itemInfo.label.equals(selectItem)) {
								enable(optionInfo, list.get(i), button, itemInfo);
							}
						}
					} else {
						enable(optionInfo, list.get(i), button, null);
					}
				}
			}
		}
	}

	/**
	 * Makes a button green, black-texted and clickable when the chosen stock flag is true: the
	 * item's flag if an item is given, otherwise the option's. When optionInfo is given, its own
	 * button is left as grayAllButton left it.
	 */
	private void enable(OptionInfo optionInfo, OptionInfo optionInfo2,
			RelativeLayout button, ItemInfo itemInfo) {
		if (optionInfo == null) {
			if (itemInfo == null ? optionInfo2.inStock : itemInfo.inStock) {
				((TextView)button.getChildAt(0)).setBackgroundResource(R.drawable.choose_green_selector);
				((TextView)button.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
				button.setClickable(true);	
			}
		} else {
			if (! ((OptionInfo)button.getTag()).label.equals(optionInfo.label)) {
				if (itemInfo == null ? optionInfo2.inStock : itemInfo.inStock) {
					((TextView)button.getChildAt(0)).setBackgroundResource(R.drawable.choose_green_selector);
					((TextView)button.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
					button.setClickable(true);	
				}
			}
		}
	}
	
	/**
	 * Same flow for buttons tagged with ItemInfo: all but itemInfo's button are grayed, then each
	 * button matching a listed item is enabled if that item is in stock, skipping itemInfo's
	 * button.
	 */
	public void setEnableList(List<ItemInfo> optionlist, ItemInfo itemInfo) {
		Log.e("ItemInfo", "ItemInfo");
		if (itemInfo == null) {
			grayAllButton();
		} else {
			grayAllButton(itemInfo);
		}
		for (int i = 0; i < optionlist.size(); i++) {
			for (int j=0;j<getChildCount();j++) {
				RelativeLayout button = (RelativeLayout) getChildAt(j);
				if (((ItemInfo)button.getTag()).label.equals(optionlist.get(i).label)) {
					if (itemInfo == null) {
						if (optionlist.get(i).inStock) {
							((TextView)button.getChildAt(0)).setBackgroundResource(R.drawable.choose_green_selector);
							((TextView)button.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
							button.setClickable(true);
						}
					} else {
						if (! ((ItemInfo)button.getTag()).label.equals(itemInfo.label)) {
							if (optionlist.get(i).inStock) {
								((TextView)button.getChildAt(0)).setBackgroundResource(R.drawable.choose_green_selector);
								((TextView)button.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
								button.setClickable(true);
							}
						}
					}	
				}
			}
		}
	}
	
	/**
	 * Gray buttons keep this view as their click listener, so enabling one again needs only the
	 * color change and setClickable(true).
	 */
	private void grayAllButton() {
		for (int j=0;j<getChildCount();j++) {
			RelativeLayout button = (RelativeLayout) getChildAt(j);
			((TextView)button.getChildAt(0)).setTextColor(getResources().getColor(R.color.account_main_green));
			((TextView)button.getChildAt(0)).setBackgroundResource(R.drawable.choose_gray_selector);
			button.setClickable(false);
		}
	}

	private void grayAllButton(OptionInfo optionInfo) {
		for (int j=0;j<getChildCount();j++) {
			RelativeLayout button = (RelativeLayout) getChildAt(j);
			if (!((OptionInfo)button.getTag()).label.equals(optionInfo.label)) {
				((TextView)button.getChildAt(0)).setTextColor(getResources().getColor(R.color.account_main_green));
				((TextView)button.getChildAt(0)).setBackgroundResource(R.drawable.choose_gray_selector);
				button.setClickable(false);
			}
		}
	}
	
	private void grayAllButton(ItemInfo itemInfo) {
		for (int j=0;j<getChildCount();j++) {
			RelativeLayout button = (RelativeLayout) getChildAt(j);
			if (!((ItemInfo)button.getTag()).label.equals(itemInfo.label)) {
				((TextView)button.getChildAt(0)).setTextColor(getResources().getColor(R.color.account_main_green));
				((TextView)button.getChildAt(0)).setBackgroundResource(R.drawable.choose_gray_selector);
				button.setClickable(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Unclickable gray buttons are ignored, so they can't become the selection or reach the
		// listener.
		if (v.isClickable()) {
			if (preView != null) {
				((TextView)preView.getChildAt(0)).setBackgroundResource(R.drawable.choose_green_selector);
				((TextView)preView.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
			}
			RelativeLayout layout = (RelativeLayout)v;
			((TextView)layout.getChildAt(0)).setBackgroundResource(R.drawable.light_yellow_black_shape);
			((TextView)layout.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
			preView = layout;
			if (listener != null) {
				listener.onClick(v);
			}
		}
	}

}
