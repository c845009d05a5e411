/*
 * Lays out one button per option item, four to a line, inside a RelativeLayout, placing each by
 * margins in density-independent pixels, and acts as a single-choice selector. The selected button
 * is kept disabled and held in preButton. onClick re-enables the previous button, disables the
 * tapped one and hands it, with its ItemInfo as tag, to the listener from setOnItemClickListener.
 */
package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.OptionInfo;

import java.util.List;

public class ChoseSizeRelativeLayout extends RelativeLayout implements View.OnClickListener{

    /**
     * lines counts the lines of buttons placed so far, and rows is the 1-based column of the next
     * button within the current line.
     */
    private int lines = 0;
    private int rows = 1;
    private Context context;
    private Button preButton;
    private View.OnClickListener listener;

    public ChoseSizeRelativeLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        preButton = null;
    }

    public ChoseSizeRelativeLayout(Context context){
        this(context, null);
    }

    public ChoseSizeRelativeLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * Replaces all buttons, and the first item starts selected. An empty list leaves preButton as
     * it was.
     */
    public void setChildItems(List<OptionInfo.ItemInfo>itemList){
        removeAllViews();
        lines = 0;
        rows = 1;
        for(int i = 0; i < itemList.size(); i++) {
            Button button = new Button(getContext());
            LayoutParams btParams = new LayoutParams(dip2px(context, 62), dip2px(context, 31));
            button.setBackgroundResource(R.drawable.chose_detail_selector);
            button.setTextSize(10);
            // four buttons per line
            if(i % 4 == 0){
                lines++;
                rows = 1;
            }
            btParams.leftMargin = dip2px(context, 15) + dip2px(context, 71) * (rows - 1);
            btParams.topMargin = dip2px(context, 51) * (lines - 1);
            rows++;
            button.setText(itemList.get(i).value);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(getResources().getColor(R.color.black));
            if(i == 0){
                button.setFocusable(true);
                button.setEnabled(false);
                preButton = button;
            } else {
                button.setFocusable(false);
                button.setEnabled(true);
            }
            button.setTag(itemList.get(i));
            button.setLayoutParams(btParams);
            this.addView(button);
            button.setOnClickListener(this);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // preButton is set only by setChildItems with at least one item, so that must have run
        // before any click.
        preButton.setEnabled(true);
        v.setEnabled(false);
        preButton = (Button)v;
        if(listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Rounds to the nearest pixel: 62 dp at density 1.5 gives (int)(93 + 0.5) = 93.
     */
    private int dip2px(Context context,float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    private int px2dip(Context context,float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5f);
    }

}
