/*
 * Maps a vertical touch position to one of 27 index labels and keeps the touched index in choose,
 * which onDraw reads to colour and embolden that label. dispatchTouchEvent consumes every event
 * itself, so the view's own touch listener and onTouchEvent never run. A label is reported only
 * when the finger enters a different slot, and lifting or cancelling clears the highlight and
 * hides the dialog.
 */
package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical A-Z index (plus "#") drawn in equal slots over the view's height. Touching or
 * dragging over it reports each newly touched letter to the listener, highlights it, and shows
 * it in the dialog TextView if one is set.
 */
public class SideBar extends View {

    /**
     * The array order is the slot order from top to bottom. onDraw and the touch mapping both
     * divide the padded height by its length.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the touched letter, -1 while not touched.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the labels follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The TextView shown with the touched letter while a finger is on the bar.
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // The padded height is split over 27 slots; for example, 540 px of inner height gives 20
        // px per slot.
        float singleHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == choose;
            paint.setColor(chosen ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Centres each letter vertically in its slot.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        float usable = getHeight() - getPaddingTop() - getPaddingBottom();
        // The slot is found by proportion. With 540 px of inner height and no top padding, y = 205
        // gives 205 / 540 * 27 = 10.25, which truncates to 10, the letter K. The cast truncates
        // toward zero, so a y a little above the top still maps to 0.
        final int c = usable <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / usable * LETTERS.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The reset lets the next touch report its first letter even if it matches the
                // last one.
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Only a change to a slot inside the range fires. Moves within one slot, and
                // positions below the last slot, leave choose as it is.
                if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        /**
         * s is the touched letter, "A".."Z" or "#".
         */
        void onTouchingLetterChanged(String s);
    }
}
