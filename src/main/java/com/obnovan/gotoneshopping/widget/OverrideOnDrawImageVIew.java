package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * An ImageView whose onDraw survives a bitmap that was recycled while still shown: the frame is
 * skipped instead of crashing.
 */
public class OverrideOnDrawImageVIew extends ImageView {

    public OverrideOnDrawImageVIew(Context context) {
        super(context);
    }

    public OverrideOnDrawImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverrideOnDrawImageVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "Canvas: trying to use a recycled bitmap"
            Log.e("OverrideOnDrawImageVIew", "onDraw", e);
        }
    }
}
