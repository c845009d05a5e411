/*
 * Builds a vertical stepper in code: a plus area on top, a bold number in the middle starting at
 * "1", and a minus area below. Each tap re-reads the shown number, moves it by one within 1 to
 * 999, writes it back and reports it to the registered ContentChangeListener. setNumber only
 * changes the text and reports nothing. The number view is found by its fixed id 1000 whenever its
 * text is written.
 */
package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.helper.Content;

public class VerticalCountButtonOld extends LinearLayout {

    /**
     * Static, so it is shared by every instance; each constructor call overwrites it.
     */
    static Context context;

    private final int id = 1000;
    private final int maxNumber = 1000;
    private final int minNumber = 0;

    /**
     * Stays 0 until the first tap, although the text starts at "1"; each tap reloads it from the
     * text.
     */
    private int numbers;

    private TextView textView;
    private TextView numberText;
    private ImageView addImage;
    private ImageView minusImage;
    private LinearLayout addLayout;
    private LinearLayout minusLayout;

    public VerticalCountButtonOld(Context context) {
        this(context, null);
    }

    public VerticalCountButtonOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCountButtonOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        //设置垂直
        this.setOrientation(VERTICAL);

        addImage = new ImageView(context);
        minusImage = new ImageView(context);
        numberText = new TextView(context);
        addLayout = new LinearLayout(context);
        minusLayout = new LinearLayout(context);

        // The plus and minus areas are 24 by 27 dp and the number is 24 by 40 dp, all sized
        // through Content.dip2px; the icons use the local dip2px for 10 by 10 dp.
        LinearLayout.LayoutParams params1
                = new LinearLayout.LayoutParams(Content.dip2px(context, 24), Content.dip2px(context, 27));
        LinearLayout.LayoutParams params2
                = new LinearLayout.LayoutParams(Content.dip2px(context, 24), Content.dip2px(context, 40));
        LinearLayout.LayoutParams params3
                = new LinearLayout.LayoutParams(dip2px(context, 10), dip2px(context, 10));



        addLayout.setLayoutParams(params1);
        minusLayout.setLayoutParams(params1);
        addImage.setLayoutParams(params3);
        minusImage.setLayoutParams(params3);

        numberText.setLayoutParams(params2);

        // Centering puts each 10 dp icon in the middle of its larger tap area.
        addLayout.setGravity(Gravity.CENTER);
        minusLayout.setGravity(Gravity.CENTER);

        //设置文本加粗
        numberText.getPaint().setFakeBoldText(true);

        minusImage.setBackgroundResource(R.drawable.minus);
        addImage.setBackgroundResource(R.drawable.add);
        numberText.setText("1");
        //设置居中
        numberText.setGravity(Gravity.CENTER);
        //设置字体大小
        numberText.setTextSize(dip2px(context,5));
        numberText.setTextColor(getResources().getColor(R.color.black));
        // This fixed id lets setNumber and the tap handlers find this view with findViewById.
        numberText.setId(id);
        numberText.setSingleLine();

        //设置点击事件
        setOnClick();

        // The order of children sets the vertical stack: plus on top, number in the middle, minus
        // at the bottom.
        addLayout.addView(addImage);
        minusLayout.addView(minusImage);
        addView(addLayout);
        addView(numberText);
        addView(minusLayout);
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds positive results
     * to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
     */
    public static int dip2px(Context context, float dipValue) {
        float m = context.getResources().getDisplayMetrics().density; // 屏幕密度
        return (int) (dipValue * m + 0.5f);
    }

    public void setNumber(int number) {
        // Works only once the constructor has added numberText. It changes the text alone, so
        // numbers and the listener stay untouched until the next tap re-reads it.
        textView = (TextView) findViewById(id);
        textView.setText(String.valueOf(number));
    }

    private void setOnClick() {
        addLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView = (TextView)findViewById(id);
                        // Starts from the shown text, so a value from setNumber becomes the base;
                        // from 998 the count goes to 999, and from 999 it stays.
                        numbers = Integer.parseInt(numberText.getText().toString());
                        if (numbers + 1 < maxNumber) {
                            numbers++;
                            textView.setText(String.valueOf(numbers));
                            if (contentChangeListener != null) {
                                // v is addLayout, so the parent reported here is this widget.
                                contentChangeListener.onContentChanged((View) v.getParent(), numbers);
                            }
                        }
                    }
                }
        );

        minusLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView) findViewById(id);
                        numbers = Integer.parseInt(numberText.getText().toString());
                        // From 2 the count drops to 1; at 1 it stays, so 1 is the lowest value a
                        // tap reaches.
                        if (numbers - 1 > minNumber) {
                            numbers--;
                            textView.setText(String.valueOf(numbers));
                            if (contentChangeListener != null) {
                                // v is minusLayout, so, as with plus, the view reported is this
                                // widget.
                                contentChangeListener.onContentChanged((View) v.getParent(), numbers);
                            }
                        }
                    }
                }
        );

        // Even an empty listener makes the number view clickable, so it takes taps on itself and
        // nothing changes.
        numberText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
        );
    }

    /**
     * Package-private and null until set; both tap handlers skip reporting while it is null.
     */
    ContentChangeListener contentChangeListener;

    public void setOnContentChangeListener(ContentChangeListener cacl)
    {
        this.contentChangeListener = cacl;
    }

    /**
     * num is the count after a tap; view is this widget.
     */
    public interface ContentChangeListener
    {
        void onContentChanged(View view , int num);
    }
}
