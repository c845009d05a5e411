/*
 * Paints a span of text over a filled rounded rectangle and reserves extra width around it. It
 * matches RoundBackgroundColorSpan built with its default height of 1.
 */
package com.obnovan.gotoneshopping.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan1 extends ReplacementSpan {
    private int bgColor;
    private int textColor;

    public RoundBackgroundColorSpan1(int bgColor, int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Content.getInstance().dip2px(14)+(int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(bgColor);
        // The rectangle is inset by dip2px(1) at top and bottom. It spans the text width plus
        // dip2px(14), the same width getSize reserves.
        RectF oval = new RectF(x, top + Content.getInstance().dip2px(1), x + (int) paint.measureText(text, start, end)+ Content.getInstance().dip2px(14), bottom -  Content.getInstance().dip2px(1));
        canvas.drawRoundRect(oval, Content.getInstance().dip2px(10), Content.getInstance().dip2px(10), paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x +  Content.getInstance().dip2px(7), y, paint);
        // Restores the caller's paint color so text drawn after this span isn't tinted.
        paint.setColor(color);
    }
}
