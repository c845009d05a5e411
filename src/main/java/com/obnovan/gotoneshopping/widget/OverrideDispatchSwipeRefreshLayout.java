package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class OverrideDispatchSwipeRefreshLayout extends ScrollView {
	float downX;
	float downY;
	public OverrideDispatchSwipeRefreshLayout(Context context) {
		super(context);
	}
	
	public OverrideDispatchSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	};
	
	/**
	 * ScrollView's own interception only records the down pointer; its result is never used. A
	 * move is taken over once past 5px and at least as vertical as horizontal. ACTION_DOWN falls
	 * through deliberately.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(e.getX() - downX) >= 5 || Math.abs(e.getY() - downY) >= 5) {
				if (Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
					return false;
				} else {
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			super.onInterceptTouchEvent(e);
		default:
			break;
		}

		return false;
	}
}
