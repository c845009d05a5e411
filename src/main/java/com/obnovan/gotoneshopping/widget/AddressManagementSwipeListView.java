package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose AddressManagementSwipeItemLayout rows swipe left to show their menu. The list
 * drives the swipe, so item clicks keep working: a horizontal drag on a row slides it, a touch
 * on another row closes the open one, and a tap on the content of an open row only closes it.
 */
public class AddressManagementSwipeListView extends ListView {

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchState;
    private AddressManagementSwipeItemLayout mTouchView;
    private AddressManagementSwipeItemLayout mOpenView;
    /**
     * The touch began on the content of an open row: it closes the row and clicks nothing.
     */
    private boolean mCloseOnUp;

    public AddressManagementSwipeListView(Context context) {
        super(context);
        init();
    }

    public AddressManagementSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressManagementSwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                if (mCloseOnUp) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void handleDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_STATE_NONE;
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View view = getChildAt(position - getFirstVisiblePosition());
        mTouchView = view instanceof AddressManagementSwipeItemLayout ? (AddressManagementSwipeItemLayout) view : null;
        if (mOpenView != null && mOpenView != mTouchView && mOpenView.isOpen()) {
            mOpenView.smoothCloseMenu();
        }
        mCloseOnUp = mTouchView != null && mTouchView.isOpen()
                && mTouchView.isOnContent(ev.getX() - mTouchView.getLeft());
        if (mTouchView != null) {
            mTouchView.startDrag();
        }
    }

    /**
     * Decides on the first move past the slop whether this touch slides the row or scrolls the
     * list; true once it slides the row.
     */
    private boolean checkSwipe(MotionEvent ev) {
        if (mTouchState == TOUCH_STATE_NONE && mTouchView != null) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            if (dx > mTouchSlop && dx > dy) {
                mTouchState = TOUCH_STATE_X;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Ends the list's own press and long-press handling of this touch.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            } else if (dy > mTouchSlop) {
                mTouchState = TOUCH_STATE_Y;
            }
        }
        return mTouchState == TOUCH_STATE_X;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mCloseOnUp) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_X || checkSwipe(ev)) {
                    mTouchView.dragBy(ev.getX() - mDownX);
                    return true;
                }
                if (mCloseOnUp) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchView.endDrag();
                    mOpenView = mTouchView;
                    mTouchState = TOUCH_STATE_NONE;
                    mCloseOnUp = false;
                    return true;
                }
                if (mCloseOnUp) {
                    mTouchView.smoothCloseMenu();
                    mCloseOnUp = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
