/*
 * Stacks two children, each exactly this view's size, and moves them together by one shared
 * offset, so a vertical pull hands the screen from the first child to the second and back.
 * onInterceptTouchEvent claims a mostly vertical move past the touch slop only when the shown
 * child cannot scroll further that way. onTouchEvent then follows the finger through
 * setSlideOffset. On release, finishSlide picks the resting state and animateTo slides there,
 * changing mStatus and telling the listener only when the animation ends. onLayout places both
 * children from mSlideOffset, and re-derives that offset from mStatus only while neither a drag
 * nor an animation owns it.
 */
package com.obnovan.gotoneshopping.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * The two-part product page: the front part (first child) fills the view, the details (second
 * child) sit below it. Pulling up at the bottom of the front slides the details in (OPEN);
 * pulling down at the top of the details slides the front back (CLOSE). A pull of less than a
 * fifth of the height springs back.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        /**
         * The details are shown.
         */
        OPEN,
        /**
         * The front part is shown.
         */
        CLOSE
    }

    /**
     * Called only when a slide ends in a state different from the one it started in; a pull that
     * springs back calls nothing.
     */
    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    /**
     * With a 1000 px tall view, the details open once the offset passes 200 px, and the front
     * returns once the offset drops below 800 px.
     */
    private static final float SLIDE_THRESHOLD = 0.2f;
    /**
     * Each finishing slide lasts this many milliseconds, however short the remaining distance is.
     */
    private static final long DURATION = 300;

    /**
     * Set in onFinishInflate; while null, layout and touch handling do nothing.
     */
    private View mFrontView;
    private View mBehindView;
    /**
     * Changed only in the end callback of animateTo, so during a drag it still names the state the
     * drag started from.
     */
    private Status mStatus = Status.CLOSE;
    /**
     * How far both parts are slid up, 0 (front shown) to the view's height (details shown).
     */
    private float mSlideOffset;
    private float mDownX;
    private float mDownY;
    /**
     * Offset at touch down; a drag moves the parts relative to it rather than to zero.
     */
    private float mStartOffset;
    /**
     * True from the moment a pull is claimed until up or cancel; it also stops onLayout from
     * snapping the offset back to the resting position mid-drag.
     */
    private boolean mDragging;
    private int mTouchSlop;
    /**
     * Kept so touch and layout can tell whether a slide is still running.
     */
    private ValueAnimator mAnimator;
    private OnSlideDetailsListener mOnSlideDetailsListener;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mOnSlideDetailsListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both parts are required; the fields below are read from child 0 and child 1 without
        // further checks.
        if (getChildCount() != 2) {
            throw new IllegalStateException("SlideDetailsLayout must hold exactly two children");
        }
        mFrontView = getChildAt(0);
        mBehindView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever their mode, so under wrap_content this view still
        // takes all the space it is offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets the full size, whatever its own layout params say.
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mFrontView == null) {
            return;
        }
        // Only at rest is the offset re-derived from the status, so a relayout during a pull or
        // slide keeps the current position instead of jumping.
        if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            mSlideOffset = mStatus == Status.OPEN ? getMeasuredHeight() : 0;
        }
        // With a height of 1000 and an offset of 400, the front covers -400..600 and the details
        // cover 600..1600.
        int top = -(int) mSlideOffset;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mFrontView.layout(0, top, width, top + height);
        mBehindView.layout(0, top + height, width, top + 2 * height);
    }

    private void setSlideOffset(float offset) {
        // Clamped to 0..height, so a pull beyond either end stops there; for example, an offset of
        // -50 becomes 0.
        mSlideOffset = Math.max(0, Math.min(offset, getMeasuredHeight()));
        int top = -(int) mSlideOffset;
        // Each child is shifted by the difference from its current top, which avoids a full
        // relayout on every move.
        mFrontView.offsetTopAndBottom(top - mFrontView.getTop());
        mBehindView.offsetTopAndBottom(top + getMeasuredHeight() - mBehindView.getTop());
        invalidate();
    }

    /**
     * Whether v can still scroll in direction (negative: up). For a plain container this asks the
     * scrolling views shown inside it.
     */
    private static boolean canScrollVertically(View v, int direction) {
        // Direction 1 asks whether the content can scroll further down (the finger moving up), and
        // -1 whether it can scroll further up.
        if (v.canScrollVertically(direction)) {
            return true;
        }
        // Known scrolling types answer for themselves, so their children are not searched.
        if (v instanceof ScrollView || v instanceof AbsListView || v instanceof WebView || v instanceof ScrollingView) {
            return false;
        }
        // For any other container, one visible descendant that can scroll in that direction is
        // enough to leave the touch to the content.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollVertically(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a slide animates, touches go to the children untouched.
        if (mFrontView == null || (mAnimator != null && mAnimator.isRunning())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mSlideOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                // The move must pass the slop and be more vertical than horizontal; with a slop of
                // 16, dy = -20 and dx = 5 qualify.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // From CLOSE only an upward finger at the bottom of the front counts; from
                    // OPEN only a downward finger at the top of the details counts.
                    if (mStatus == Status.CLOSE && dy < 0 && !canScrollVertically(mFrontView, 1)) {
                        mDragging = true;
                    } else if (mStatus == Status.OPEN && dy > 0 && !canScrollVertically(mBehindView, -1)) {
                        mDragging = true;
                    }
                    if (mDragging) {
                        // Starts the drag from here, so the part does not jump by the slop.
                        mDownY = ev.getY();
                        if (getParent() != null) {
                            // Keeps ancestors, such as an outer scroller, from taking the gesture
                            // once this layout owns it.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
        }
        // Returning true cancels the touch in the child and routes the rest of the gesture to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFrontView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch; keep it to allow a pull from here.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mSlideOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // The offset grows as the finger moves up: starting from 0, a finger 150 px
                    // above mDownY gives an offset of 150.
                    setSlideOffset(mStartOffset - (ev.getY() - mDownY));
                } else {
                    // The same test as for a touch that a child took.
                    onInterceptTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a claimed pull needs to settle; a plain tap leaves everything as it is.
                if (mDragging) {
                    mDragging = false;
                    finishSlide();
                }
                return true;
        }
        return true;
    }

    private void finishSlide() {
        float height = getMeasuredHeight();
        Status target = mStatus;
        // With a height of 1000: from CLOSE an offset of 250 opens while 150 springs back; from
        // OPEN an offset of 850 stays open while 700 closes.
        if (mStatus == Status.CLOSE && mSlideOffset > height * SLIDE_THRESHOLD) {
            target = Status.OPEN;
        } else if (mStatus == Status.OPEN && mSlideOffset < height * (1 - SLIDE_THRESHOLD)) {
            target = Status.CLOSE;
        }
        // The animation runs even when the state is unchanged, because it is also what springs a
        // short pull back.
        animateTo(target);
    }

    private void animateTo(final Status target) {
        // The slide goes from wherever the offset stands now to the target's resting offset.
        float end = target == Status.OPEN ? getMeasuredHeight() : 0;
        // A new animator for each slide; mAnimator always refers to the latest one, which the
        // touch and layout checks read.
        mAnimator = ValueAnimator.ofFloat(mSlideOffset, end);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The state and the listener change only at the end, so a spring back is never
                // reported.
                if (mStatus != target) {
                    mStatus = target;
                    if (mOnSlideDetailsListener != null) {
                        mOnSlideDetailsListener.onStatucChanged(mStatus);
                    }
                }
            }
        });
        mAnimator.start();
    }
}
