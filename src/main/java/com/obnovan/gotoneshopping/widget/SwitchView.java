/*
 * Draws a two-state switch whose whole look follows knobFraction: onDraw blends the track colour
 * by it and slides the knob along the track. toggleSwitch sets isOpened at once and animates
 * knobFraction toward 0 or 1 over 200 ms, cancelling any slide already running. Clicks reach the
 * view's own onClick, which flips the state first and then calls the listener method that matches
 * the new state.
 */
package com.obnovan.gotoneshopping.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round knob. A click flips it and reports the new state
 * through OnStateChangedListener; toggleSwitch sets the state from code without reporting it.
 */
public class SwitchView extends View implements View.OnClickListener {

    private static final int COLOR_ON = Color.parseColor("#4cd964");
    private static final int COLOR_OFF = Color.parseColor("#e5e5e5");
    /**
     * The knob is white at every position; only the track colour changes.
     */
    private static final int COLOR_KNOB = Color.WHITE;

    /**
     * Changes at once on a toggle, before the knob finishes moving.
     */
    private boolean isOpened = false;
    /**
     * Knob position, 0 for off and 1 for on; animated between them.
     */
    private float knobFraction = 0f;
    /**
     * The running slide, if any; it is cancelled when a new toggle starts so that two animators
     * never write knobFraction at the same time.
     */
    private ValueAnimator animator;
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view listens to its own clicks; calling setOnClickListener on it later replaces
        // this, and clicks then stop toggling it.
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 51 by 31 dp, and resolveSize lets an exact or smaller parent size win;
        // at density 2 the default is 102 by 62 px.
        int width = resolveSize((int) (51 * density), widthMeasureSpec);
        int height = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding can leave no room; nothing is drawn then.
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A radius of half the height gives the track fully round ends.
        float radius = height / 2;

        paint.setStyle(Paint.Style.FILL);
        // The track colour moves from the off grey to the on green as the knob travels, so halfway
        // through a slide it is a colour between the two.
        paint.setColor(blend(COLOR_OFF, COLOR_ON, knobFraction));
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The knob is inset by a sixteenth of the height; for a height of 62 the inset is 3.875
        // and the knob radius is 27.125.
        float inset = height / 16;
        float knobRadius = radius - inset;
        // The centre travels from left + radius to left + width - radius; for 102 by 62 px with no
        // padding, that is 31 to 71.
        float cx = left + radius + (width - height) * knobFraction;
        // A translucent dark circle, drawn first and lowered by half the inset, shows as a shadow
        // under the knob.
        paint.setColor(Color.parseColor("#33000000"));
        canvas.drawCircle(cx, top + radius + inset / 2, knobRadius, paint);
        paint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }

    /**
     * Linear per channel with the fraction truncated, and the result is fully opaque; for red from
     * 229 to 76 at 0.5, 229 - 153 * 0.5 = 152.5 becomes 152.
     */
    private static int blend(int from, int to, float fraction) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.rgb(r, g, b);
    }

    @Override
    public void onClick(View v) {
        // The state is flipped first, so the listener, and isOpened() called inside it, see the
        // new state.
        toggleSwitch(!isOpened);
        if (listener != null) {
            if (isOpened) {
                listener.toggleToOn();
            } else {
                listener.toggleToOff();
            }
        }
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * Sets the state, sliding the knob; the listener is not called.
     */
    public void toggleSwitch(boolean isOpened) {
        float target = isOpened ? 1f : 0f;
        this.isOpened = isOpened;
        // Cancelling leaves knobFraction where the slide stopped, and the new slide starts from
        // there; toggled back at 0.4, the knob runs from 0.4 to 0 over the full 200 ms.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Already in place, so nothing animates, but the state above has still been set.
        if (knobFraction == target) {
            return;
        }
        animator = ValueAnimator.ofFloat(knobFraction, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                knobFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Called only after a click, never after toggleSwitch.
     */
    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }
}
