/*
 * A RecyclerView that chooses by gesture direction whether a move reaches it. It records where
 * each touch went down. Once a move is 5px or more away on either axis, a mostly horizontal move
 * returns false and a vertical or diagonal one returns true, and neither is dispatched to the
 * list.
 */
package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OverrideDispatchSwipeRecyclerView extends RecyclerView {
	float	downX;
	float	downY;

	public OverrideDispatchSwipeRecyclerView(Context context) {
		super(context);
	}

	public OverrideDispatchSwipeRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// From a down at (0,0), a move to (8,3) returns false and a move to (3,8) returns
			// true, while smaller moves are dispatched as usual.
			if (Math.abs(e.getX() - downX) >= 5 || Math.abs(e.getY() - downY) >= 5) {
				if (Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
					return false;
				} else {
					return true;
				}
			}
			break;
		// Falls through so the down event is still dispatched after it is recorded.
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
		default:
			return super.dispatchTouchEvent(e);
		}

		return super.dispatchTouchEvent(e);
	}
}
