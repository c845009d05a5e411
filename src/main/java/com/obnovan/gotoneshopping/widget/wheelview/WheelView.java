// The items come from an adapter.wheelviewapater.WheelViewAdapter (the interface of the first
// commit); ArrayWheelAdapter implements it. WheelView asks only getItemsCount() and
// getItem(index, cachedView, parent) for 0 <= index < getItemsCount(), and registers a
// DataSetObserver to redraw on changes.
package com.obnovan.gotoneshopping.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.obnovan.gotoneshopping.adapter.wheelviewapater.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel picker. The current item sits in the middle between two lines, with
 * visibleItems rows shown around it. Dragging, flinging or tapping a row above or below turns
 * the wheel; each change of the current item is told to the OnWheelChangedListeners, and the
 * wheel comes to rest on a whole row.
 */
public class WheelView extends View {

    /**
     * Together with itemHeight, this sets the wheel's measured height and how many rows are built
     * around the current one.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Used only when no row gives a height and none was known before.
     */
    private static final int DEF_ITEM_HEIGHT_DP = 36;
    /**
     * Milliseconds for settling on a row; a tap-driven turn takes twice as long.
     */
    private static final int JUSTIFY_DURATION = 200;
    private static final int LINE_COLOR = Color.parseColor("#dddddd");
    /**
     * The same colours serve both shadows, each fading toward the middle row.
     */
    private static final int[] SHADOW_COLORS = {0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Taken from the first built row; positioning treats every row as this tall.
     */
    private int itemHeight = 0;

    /**
     * Holds the item views around the current one, drawn (not attached) by this view.
     */
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the item held as child 0 of itemsLayout; onDraw needs it to line the
     * current row up with the middle.
     */
    private int firstItem;
    /**
     * Set whenever the built rows may no longer match currentItem, the adapter or the width;
     * onDraw then rebuilds them.
     */
    private boolean itemsDirty = true;
    /**
     * Views taken out of itemsLayout, handed back to the adapter as the cached view in the next
     * build.
     */
    private final List<View> recycledItems = new LinkedList<>();

    /**
     * Pixels the rows are moved down from the current item's resting place, within one row
     * height, or a little more at either end.
     */
    private int scrollingOffset;
    /**
     * Set once a move has actually shifted the rows; on release it tells a drag from a tap.
     */
    private boolean isScrollingPerformed;
    private Scroller scroller;
    /**
     * True while the scroller runs a settle or a tap-driven turn rather than a fling;
     * computeScroll picks its end behaviour by it.
     */
    private boolean justifying;
    /**
     * The scroller reports absolute positions from 0; this keeps the previous one so that only the
     * step is passed on.
     */
    private int lastScrollY;
    /**
     * Y position already applied to the rows during a drag.
     */
    private float lastTouchY;
    /**
     * Y position at touch down; on release, it helps tell a tap from a drag.
     */
    private float downY;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private final Paint linePaint = new Paint();
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /**
     * When the items shrink below the current index it moves to the last item: with the current
     * item at 8 and the count dropping to 5, setCurrentItem(4) runs and tells the listeners; at a
     * count of 0, setCurrentItem returns early and the index is kept.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (currentItem >= getItemsCount()) {
                setCurrentItem(getItemsCount() - 1);
            }
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            if (currentItem >= getItemsCount()) {
                setCurrentItem(getItemsCount() - 1);
            }
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(LINE_COLOR);
        // The centre lines are 1 dp thick but never thinner than 1 px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
    }

    public void setVisibleItems(int count) {
        // Changes both the measured height and how many rows are built, hence the redraw and the
        // new layout pass.
        visibleItems = count;
        invalidateWheel();
        requestLayout();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Shows the adapter's items. The current item index is kept; setCurrentItem moves it.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer moves from the old adapter to the new one, so only the shown adapter
        // triggers redraws.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Views from the old adapter are dropped so they are never offered to the new one as
        // cached views.
        recycledItems.clear();
        invalidateWheel();
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterating over a copy lets a listener add or remove listeners during its own call.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index (kept within the items) at once, stopping any turn, and tells the listeners
     * if the current item changed.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items nothing changes, and the index is kept as it was.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // Any fling or settle is stopped and the offset cleared, so the wheel rests exactly on the
        // new row.
        stopScrolling();
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidateWheel();
            // Listeners run after the index and the redraw request are in place, so reading
            // getCurrentItem() inside them gives the new value.
            notifyChangingListeners(old, currentItem);
        } else {
            // A rebuild is still requested for the same index, because the offset has just been
            // cleared.
            invalidateWheel();
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateWheel() {
        itemsDirty = true;
        invalidate();
    }

    // ---- items ----

    /**
     * Rebuilds itemsLayout with the views of the rows that can be seen, and measures it.
     */
    private void buildItems(int width) {
        int count = getItemsCount();
        // Children go to the recycle list from last to first before the layout is emptied.
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            recycledItems.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        if (count > 0) {
            int current = Math.max(0, Math.min(currentItem, count - 1));
            // Two rows beyond each visible half are built so that rows sliding in during a turn
            // already exist; with 5 visible rows, the current item at 10 and 100 items, rows 6..14
            // are built (9 views), while with the current item at 1 only rows 0..5 are.
            int half = visibleItems / 2 + 2;
            firstItem = Math.max(0, current - half);
            int last = Math.min(count - 1, current + half);
            for (int i = firstItem; i <= last; i++) {
                // The oldest recycled view goes first; with none left, the adapter gets null and
                // makes a new one.
                View cached = recycledItems.isEmpty() ? null : recycledItems.remove(0);
                View view = viewAdapter.getItem(i, cached, itemsLayout);
                // When the adapter returns nothing, an empty View is added in its place so the row
                // still has a child.
                if (view == null) {
                    view = new View(getContext());
                }
                // A view can have only one parent, and a cached view may still belong to another
                // one.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                itemsLayout.addView(view);
            }
        }
        // Rows fill an exact width when one is known; otherwise they take their own width.
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // itemsLayout is never attached to a window, so it is measured and laid out by hand before
        // it is drawn.
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        } else if (itemHeight == 0) {
            itemHeight = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        itemsDirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only an exact width is passed down; otherwise the rows' natural width decides the
        // wheel's width.
        buildItems(widthMode == MeasureSpec.EXACTLY ? widthSize : 0);
        int width = resolveSize(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The height is one row times the visible count; a 36 dp row at density 2 with 5 rows
        // gives 360 px plus padding.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Marks the rows stale again so the first draw rebuilds them at the final width.
        itemsDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (getItemsCount() > 0) {
            // The rows are rebuilt when marked stale or when the drawable width differs from the
            // one they were built for.
            if (itemsDirty || itemsLayout.getMeasuredWidth() != width) {
                buildItems(width);
            }
            int current = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
            // The current row is centred, moved by the offset of an ongoing turn.
            int top = (getHeight() - itemHeight) / 2 - (current - firstItem) * itemHeight + scrollingOffset;
            canvas.save();
            // Rows are clipped to the padded area; the lines and shadows drawn afterwards are not.
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            canvas.translate(getPaddingLeft(), top);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        drawCenterLines(canvas);
        drawShadows(canvas);
    }

    private void drawCenterLines(Canvas canvas) {
        float center = getHeight() / 2f;
        float half = itemHeight / 2f;
        // The two lines mark the edges of the centred row and span the full width, ignoring
        // padding.
        canvas.drawLine(0, center - half, getWidth(), center - half, linePaint);
        canvas.drawLine(0, center + half, getWidth(), center + half, linePaint);
    }

    private void drawShadows(Canvas canvas) {
        // Each shadow is one and a half rows deep and drawn last, so it covers the rows and the
        // lines.
        int height = (int) (1.5 * itemHeight);
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    // ---- turning ----

    /**
     * Moves the rows down by delta pixels (up when negative), changing the current item for
     * every whole row passed.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero: with an offset of 150 and a row height of 72 two
        // rows have passed, and with -80 one row has passed the other way.
        int itemsToScroll = scrollingOffset / itemHeight;
        // Rows moving down bring earlier items to the middle, so the index falls as the offset
        // grows.
        int pos = currentItem - itemsToScroll;
        // The turn is limited to the rows that exist; beyond them the surplus stays in the offset
        // and is capped below.
        if (pos < 0) {
            itemsToScroll = currentItem;
            pos = 0;
        } else if (pos >= count) {
            itemsToScroll = currentItem - count + 1;
            pos = count - 1;
        }
        // What remains within a row: 150 - 2 * 72 = 6.
        int offset = scrollingOffset - itemsToScroll * itemHeight;
        // At either end the rows may be pulled only a third of a row past the last one.
        int limit = itemHeight / 3;
        // With rows 72 px tall the cap is 24, so an offset of 40 at the first item becomes 24.
        if (pos == 0 && offset > limit) {
            offset = limit;
        } else if (pos == count - 1 && offset < -limit) {
            offset = -limit;
        }
        scrollingOffset = offset;
        // Listeners hear once per call with the old and new index, even when several rows passed
        // in that step.
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            // The window of built rows follows currentItem, so it has to be rebuilt.
            itemsDirty = true;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    private void startScroller(int distance, int duration) {
        // Any earlier run is stopped, and lastScrollY restarts at 0 to match the new run, whose
        // steps reach doScroll through computeScroll.
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, duration);
        postInvalidateOnAnimation();
    }

    /**
     * Brings the wheel to rest on the nearest row.
     */
    private void justify() {
        int offset = scrollingOffset;
        int distance;
        // With rows 72 px tall, an offset of 40 moves 32 more px, and doScroll turns the full row
        // into one item earlier with an offset of 0; an offset of 20 moves back 20 px instead. At
        // the first or last item it always moves back.
        if (offset > itemHeight / 2 && currentItem > 0) {
            distance = itemHeight - offset;
        } else if (offset < -itemHeight / 2 && currentItem < getItemsCount() - 1) {
            distance = -itemHeight - offset;
        } else {
            distance = -offset;
        }
        // Already resting on a row, so the turn is over and both flags are cleared.
        if (distance == 0) {
            isScrollingPerformed = false;
            justifying = false;
            return;
        }
        justifying = true;
        startScroller(distance, JUSTIFY_DURATION);
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        justifying = false;
        isScrollingPerformed = false;
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; it returns at once when the scroller is idle.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        int delta = y - lastScrollY;
        lastScrollY = y;
        if (delta != 0) {
            doScroll(delta);
        }
        // A fling that hits an end stops there.
        boolean stuck = !justifying
                && ((delta > 0 && currentItem == 0 && scrollingOffset > 0)
                || (delta < 0 && currentItem == getItemsCount() - 1 && scrollingOffset < 0));
        // A settle or tap turn that ends off a row, for example when it was clamped at an end,
        // gets one more settle; a fling always ends with one.
        if (scroller.isFinished() || stuck) {
            scroller.forceFinished(true);
            if (justifying) {
                justifying = false;
                isScrollingPerformed = false;
                if (scrollingOffset != 0) {
                    justify();
                }
            } else {
                justify();
            }
        } else {
            // Requests the next frame so computeScroll keeps running until the scroller stops.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or empty, the wheel still takes touches but does nothing with them.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // One tracker serves a whole gesture and is released on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The wheel keeps the touch from scrolling parents.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch on a moving wheel stops it where it is.
                stopScrolling();
                lastTouchY = event.getY();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The fraction is dropped here, but lastTouchY advances only by the applied
                // amount, so the rest carries over: from 100 to 103.7, 3 px are applied and 0.7 px
                // waits for the next move.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    isScrollingPerformed = true;
                    doScroll(delta);
                    lastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                if (!isScrollingPerformed || Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap on a row above or below the middle turns the wheel to it.
                    int items = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    int target = Math.max(0, Math.min(currentItem + items, getItemsCount() - 1));
                    if (target != currentItem) {
                        justifying = true;
                        // A later item needs the rows to move up: from 10 to 12 with an offset of
                        // 0, the distance is -144.
                        startScroller((currentItem - target) * itemHeight - scrollingOffset, JUSTIFY_DURATION * 2);
                    } else {
                        justify();
                    }
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    // Marked as a fling, so when it ends computeScroll settles it on a row.
                    justifying = false;
                    lastScrollY = 0;
                    // The bounds are wide enough that the scroller never stops on them; the ends
                    // are caught by the stuck test in computeScroll.
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    justify();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is left resting on the nearest row.
                justify();
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
