// Stand-in for the willy RatingBar SDK (com.willy.ratingbar, not served by any registry): a row of
// five stars (the framework's star drawables); tapping a star sets the rating to that star. No custom
// attributes are read.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ScaleRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(ScaleRatingBar ratingBar, float rating);
    }

    private static final int NUM_STARS = 5;

    private float rating = 0;
    private OnRatingChangeListener onRatingChangeListener;

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUM_STARS; i++) {
            final int stars = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(stars);
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        updateStars();
    }

    /** The number of stars shown (the highest rating), not the chosen rating. */
    public int getNumStars() {
        return NUM_STARS;
    }

    public float getRating() {
        return rating;
    }

    /** Sets the rating, clamped to 0..getNumStars(); the listener hears of a change. */
    public void setRating(float rating) {
        rating = Math.max(0, Math.min(NUM_STARS, rating));
        if (rating == this.rating) {
            return;
        }
        this.rating = rating;
        updateStars();
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(this, rating);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private void updateStars() {
        for (int i = 0; i < NUM_STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
