package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A list row that slides its content left to reveal a menu (the delete button) on its right. The
 * row is made in code from a content view and a menu view, or in a layout with those two as its
 * children. In an AddressManagementSwipeListView the list drives the swipe; elsewhere the row
 * takes horizontal drags itself. Dragging left past half the menu opens it, a tap on the content
 * of an open row closes it.
 */
public class AddressManagementSwipeItemLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 250;

    private View mContentView;
    private View mMenuView;
    private Interpolator mCloseInterpolator;
    private Interpolator mOpenInterpolator;
    private Scroller mScroller;
    private int mTouchSlop;
    /**
     * How far the content is slid left, 0 (closed) to the menu's width (open).
     */
    private int mOffset;
    private int mDragStartOffset;
    private boolean mOpen;

    // Touch state while the row drives itself.
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mCloseOnUp;

    public AddressManagementSwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        mCloseInterpolator = closeInterpolator;
        mOpenInterpolator = openInterpolator;
        init();
        addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public AddressManagementSwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mScroller = new Scroller(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            mContentView = getChildAt(0);
            mMenuView = getChildAt(1);
        }
    }

    private boolean hasMenu() {
        return mContentView != null && mMenuView != null;
    }

    public boolean isOpen() {
        return mOpen;
    }

    private int getMenuWidth() {
        return mMenuView == null ? 0 : mMenuView.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!hasMenu()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(mContentView.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(mContentView.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        ViewGroup.LayoutParams lp = mMenuView.getLayoutParams();
        int menuWidthSpec = lp != null && lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mMenuView.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (mOpen) {
            mOffset = getMenuWidth();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!hasMenu()) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        layoutChildren();
    }

    private void layoutChildren() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mContentView.layout(-mOffset, 0, width - mOffset, height);
        mMenuView.layout(width - mOffset, 0, width - mOffset + getMenuWidth(), height);
    }

    private void setOffset(int offset) {
        mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
        layoutChildren();
        invalidate();
    }

    // ---- swipe steps, used by the row itself and by AddressManagementSwipeListView ----

    void startDrag() {
        mScroller.forceFinished(true);
        mDragStartOffset = mOffset;
    }

    /**
     * dx is the finger's move since startDrag, negative to the left.
     */
    void dragBy(float dx) {
        if (hasMenu()) {
            setOffset(mDragStartOffset - (int) dx);
        }
    }

    void endDrag() {
        if (mOffset > getMenuWidth() / 2) {
            smoothOpenMenu();
        } else {
            smoothCloseMenu();
        }
    }

    /**
     * True when x, in this row's coordinates, falls on the content rather than the open menu.
     */
    boolean isOnContent(float x) {
        return x < getWidth() - mOffset;
    }

    public void smoothOpenMenu() {
        if (!hasMenu()) {
            return;
        }
        mOpen = true;
        scrollOffsetTo(getMenuWidth(), mOpenInterpolator);
    }

    public void smoothCloseMenu() {
        if (!hasMenu()) {
            return;
        }
        mOpen = false;
        scrollOffsetTo(0, mCloseInterpolator);
    }

    /**
     * Closes at once, e.g. for a row about to show another item.
     */
    public void closeMenu() {
        mScroller.forceFinished(true);
        mOpen = false;
        if (hasMenu()) {
            setOffset(0);
        }
    }

    private void scrollOffsetTo(int target, Interpolator interpolator) {
        mScroller.forceFinished(true);
        mScroller = new Scroller(getContext(), interpolator);
        mScroller.startScroll(mOffset, 0, target - mOffset, 0, ANIMATION_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    // ---- touch handling when no AddressManagementSwipeListView drives the row ----

    private boolean drivenByList() {
        return getParent() instanceof AddressManagementSwipeListView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasMenu() || drivenByList()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // A touch on the content of an open row is kept from the content and closes it.
                mCloseOnUp = mOpen && isOnContent(ev.getX());
                startDrag();
                return mCloseOnUp;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean checkDrag(MotionEvent ev) {
        if (!mDragging) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mDragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!hasMenu() || drivenByList()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the touch closes an open row, or when no child took it.
                return mCloseOnUp || super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    dragBy(ev.getX() - mDownX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    endDrag();
                } else if (mCloseOnUp) {
                    smoothCloseMenu();
                }
                mDragging = false;
                mCloseOnUp = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
