/*
 * Draws text on a filled rounded rectangle like RoundBackgroundColorSpan1. The difference is that
 * the rectangle reaches dip2px(1) below the line bottom instead of stopping above it.
 */
package com.obnovan.gotoneshopping.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan2 extends ReplacementSpan {
    private int bgColor;
    private int textColor;

    public RoundBackgroundColorSpan2(int bgColor, int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the text width plus dip2px(14), which matches the rectangle's right edge in
        // draw.
        return Content.getInstance().dip2px(14)+(int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(bgColor);
        RectF oval = new RectF(x, top + Content.getInstance().dip2px(1), x + (int) paint.measureText(text, start, end)+ Content.getInstance().dip2px(14),
                bottom + (int)Content.getInstance().dip2px(1));
        canvas.drawRoundRect(oval, Content.getInstance().dip2px(10), Content.getInstance().dip2px(10), paint);
        paint.setColor(textColor);
        // Starts the text dip2px(7) in, half the extra width, so it sits centred. The original
        // paint color is restored afterwards.
        canvas.drawText(text, start, end, x + (int) Content.getInstance().dip2px(7), y, paint);
        paint.setColor(color);
    }
}
