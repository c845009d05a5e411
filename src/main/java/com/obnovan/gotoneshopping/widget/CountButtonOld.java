/*
 * A quantity stepper built in code: a horizontal row of a minus button, a centered number label
 * and a plus button, each button a fixed-size layout that centers a small image. Each click parses
 * the label, steps the value within 1 to 999 and writes it back. numbers then holds that value for
 * getNumbers, and the listener set by setListener is called only when the value changed.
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

public class CountButtonOld extends LinearLayout {
	
	private ImageView addImage;
	private ImageView minusImage;
	private TextView numberText;
	private LinearLayout addLayout;
	private LinearLayout minusLayout;
	private OnClickListener listener;
	private final int id = 1000;
	private final int maxNumber = 1000;
	private final int minNumber = 0;
	/**
	 * Starts at 1, matching the initial text "1", and is then set only by clicks.
	 */
	private int numbers = 1;
	private TextView textView;
	static Context context;
	
	/**
	 * Converts dp to px, rounding to nearest: 14 dp at density 2.75 gives 38.5 + 0.5, truncated to
	 * 39 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public CountButtonOld(Context context) {
		this(context, null);
	}
	
	public CountButtonOld(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CountButtonOld(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		CountButtonOld.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		addImage = new ImageView(context);
		minusImage = new ImageView(context);
		numberText = new TextView(context);
		addLayout = new LinearLayout(context);
		minusLayout = new LinearLayout(context);
		
		LayoutParams buttonParams = new LayoutParams(dip2px(context, 30), dip2px(context, 30));
		LayoutParams textParams = new LayoutParams(dip2px(context, 40), dip2px(context, 30));
		LayoutParams imageParams = new LayoutParams(dip2px(context, 14), dip2px(context, 14));
		
		addLayout.setLayoutParams(buttonParams);
		minusLayout.setLayoutParams(buttonParams);
		addImage.setLayoutParams(imageParams);
		minusImage.setLayoutParams(imageParams);
		numberText.setLayoutParams(textParams);
		
		addLayout.setGravity(Gravity.CENTER);
		minusLayout.setGravity(Gravity.CENTER);
		
		minusImage.setBackgroundResource(R.drawable.minus);
		addImage.setBackgroundResource(R.drawable.add);
		
		numberText.setText("1");
		numberText.setGravity(Gravity.CENTER);
		numberText.setTextSize(dip2px(context, 6));
		numberText.setTextColor(getResources().getColor(R.color.black));
		// The fixed id lets setNumber and the click handlers find the label with findViewById.
		numberText.setId(id);
		numberText.setSingleLine();
		
		setOnClick();
		
		addLayout.addView(addImage);
		minusLayout.addView(minusImage);
		addView(minusLayout);
		addView(numberText);
		addView(addLayout);
	}
	
	/**
	 * Changes only the label; numbers picks the value up at the next click, which parses the label
	 * first.
	 */
	public void setNumber(int number) {
		textView = (TextView)findViewById(id);
		textView.setText(String.valueOf(number));
	}
	
	private void setOnClick() {
		
		addLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				textView = (TextView)findViewById(id);
				numbers = Integer.parseInt(numberText.getText().toString());
				// Steps up only while the result stays below 1000, so 999 is the largest value
				// shown.
				if (numbers + 1 < maxNumber) {
					numbers = numbers + 1;
					textView.setText(String.valueOf(numbers));
					if (listener != null) {
						listener.onClick(v);
					}
				}
			}
		}); 
		minusLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView textView = (TextView)findViewById(id);
				numbers = Integer.parseInt(numberText.getText().toString());
				// Steps down only while the result stays above 0, so 1 is the smallest value
				// shown.
				if (numbers - 1 > minNumber) {
					numbers = numbers - 1;
					textView.setText(String.valueOf(numbers));
					if (listener != null) {
						listener.onClick(v);
					}
				}
			}
		});

		
	}
	
	public void setListener(OnClickListener l) {
		listener = l;
	}
	
	public int getNumbers() {
		return numbers;
	}

	
}
