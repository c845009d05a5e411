/*
 * Wraps an inflated inner button in a compound view that can show a text and a fill colour. Clicks
 * on the inner button go to the listener given to setOnClickListener, with the ColorButton itself
 * as the view argument, so callers see the outer view rather than the inner button.
 */
package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obnovan.gotoneshopping.R;

public class ColorButton extends LinearLayout{
    private Button colorBtn;
    private OnClickListener listener;

    public ColorButton(Context context){
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.color_button, this);
        colorBtn = (Button)view.findViewById(R.id.color_btn);
        colorBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        colorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClick(ColorButton.this);
                }
            }
        });
        listener = null;
    }

    /**
     * RGB is a colour int passed straight to setBackgroundColor on the inner button.
     */
    public void setFillColor(int RGB){
        this.colorBtn.setBackgroundColor(RGB);
    }

    public void setText(String text){
        this.colorBtn.setText(text);
    }

    @Override
    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }
}
