/*
 * Lays out a list of strings as tappable chips from left to right, wrapping to a new row when the
 * next chip would not fit in the screen width less 40dp. setTextList removes all children and
 * rebuilds them. setBackgroundColor only stores resource ids, so it must be called before
 * setTextList to take effect. Each chip is tagged with its text and forwards its clicks to the
 * single listener stored by the overridden setOnClickListener.
 */
package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.helper.Content;

import java.util.List;

/**
 * 自适应宽度的button
 * 从左到右依次显示text，空间不够就换行显示
 */
public class AutoWidthButton extends RelativeLayout {
    /**
     * Drawable and colour resource ids for the chips; they are applied only when both are
     * non-zero, otherwise the text is black and the layout keeps its own background.
     */
    private int background = 0;
    private int textcolor = 0;
    private Context context;
    private List<String> textList;
    private TextView textView;
    private android.view.View.OnClickListener listener;

    public AutoWidthButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public AutoWidthButton(Context context) {
        this(context, null);
    }

    public AutoWidthButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null list leaves the view empty; a non-null list rebuilds every chip.
     */
    public void setTextList(List<String> textList) {
        this.textList = textList;
        removeAllViews();
        if (textList != null) {
            initView();
        }
    }

    private void initView() {
        // Remaining width on the current row, starting at the screen width less 40dp.
        int width = Content.getScreenWidth(context) - Content.dip2px(context, 40);
        // Width of the previous chip; 0 before the first chip.
        int lastWidth = 0;
        // Starts at -15dp so that a first chip fitting on row 0 lands at -15dp + 15dp + 0 = 0.
        int marginLeft = -Content.dip2px(context, 15);

        // Row index; each row is pushed down 40dp.
        int count = 0;
        for (String text : textList) {
            View v = LayoutInflater.from(context).inflate(R.layout.auto_width_button, null);
            TextView textView = (TextView) v.findViewById(R.id.text);
            textView.setText(text);
            if (background != 0 && textcolor != 0) {
                v.setBackgroundDrawable(getResources().getDrawable(background));
                textView.setTextColor(getResources().getColor(textcolor));
            } else {
                textView.setTextColor(getResources().getColor(R.color.black));
            }

            v.setTag(text);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            // Measured unconstrained because the chip is not attached yet, so this gives its
            // natural size.
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measuredWidth = v.getMeasuredWidth();
            int measuredHeight = v.getMeasuredHeight();
            // Wraps when the chip plus a 15dp gap and 5dp of slack exceeds the remaining width; at
            // 1x density, 100px left and a 90px chip give 100 - 90 - 20 < 0, so the chip starts a
            // new row at left 0.
            if (width - measuredWidth - Content.dip2px(context, 15) - Content.dip2px(context, 5) < 0) {
                marginLeft = 0;
                // the first item never starts a new row
                if (lastWidth != 0) {
                    count++;
                }
                // The new row's remaining width already subtracts this chip and its trailing 15dp
                // gap.
                width = Content.getScreenWidth(context) - Content.dip2px(context, 40) - measuredWidth - Content.dip2px(context, 15);
            } else {
                // Places the chip after the previous chip's left edge plus its width and a 15dp
                // gap.
                marginLeft = marginLeft + Content.dip2px(context, 15) + lastWidth;
                width = width - measuredWidth - Content.dip2px(context, 15);
            }


            LayoutParams lp = new LayoutParams(measuredWidth, measuredHeight);
            lp.leftMargin = marginLeft;
            // Row n sits n * 40dp from the top.
            lp.topMargin = Content.dip2px(context, count*40);
            v.setLayoutParams(lp);
            addView(v);
            // Kept so the next chip can be placed after this one.
            lastWidth = measuredWidth;
        }
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setBackgroundColor(int background, int textcolor) {
        this.background = background;
        this.textcolor = textcolor;
    }
}
