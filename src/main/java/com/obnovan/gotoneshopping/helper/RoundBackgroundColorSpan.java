/*
 * Draws a span of text on a filled rounded rectangle, in the span's own text color, and widens the
 * span to leave room on both sides. The optional height sets how far the rectangle's bottom sits
 * above the line bottom.
 */
package com.obnovan.gotoneshopping.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;
    private int height=1;


    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }
    public RoundBackgroundColorSpan(int bgColor, int textColor,int height) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.height=height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the text width, cut to an int as in draw, plus dip2px(14). For example,
        // text measuring 40.6 pixels with a dip2px(14) of 28 reserves 68.
        return Content.getInstance().dip2px(14)+(int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(bgColor);
        RectF oval = new RectF(x, top + Content.getInstance().dip2px(1), x + (int) paint.measureText(text, start, end)+ Content.getInstance().dip2px(14), bottom -  Content.getInstance().dip2px(height));
        canvas.drawRoundRect(oval, Content.getInstance().dip2px(10), Content.getInstance().dip2px(10), paint);
        paint.setColor(textColor);
        // Offsetting by dip2px(7), half the added width, centres the text. The paint's color is
        // then restored so later text keeps its own color.
        canvas.drawText(text, start, end, x +  Content.getInstance().dip2px(7), y, paint);
        paint.setColor(color);
    }
}
