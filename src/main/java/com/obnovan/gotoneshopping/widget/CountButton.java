/*
 * A quantity stepper built from an inflated layout with minus and plus images around an editable
 * number. A TextWatcher copies the text into numbers on each change. The buttons step that value
 * and write it back through setNumber, which fires the watcher again. The listener set by
 * setListener hears only steps that changed the value.
 */
package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnovan.gotoneshopping.R;

public class CountButton extends LinearLayout {
	
	private ImageView addImage;
	private ImageView minusImage;
	private EditText numberText;
	private OnClickListener listener;
	private final int id = 1000;
	private final int maxNumber = 1000;
	private final int minNumber = 0;
	private int numbers = 1;
	/**
	 * Static, so it holds the context of whichever instance was built last.
	 */
	static Context context;
	

	public CountButton(Context context) {
		this(context, null);
	}
	
	public CountButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CountButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		CountButton.context = context;
		View view = View.inflate(context, R.layout.view_count_button, null);
		addImage = (ImageView) view.findViewById(R.id.add);
		minusImage = (ImageView) view.findViewById(R.id.minus);
		numberText = (EditText) view.findViewById(R.id.edit_text);
		numberText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text counts as 1; any other text is parsed as an int.
				if (s.toString().equals("")) {
					numbers = 1;
				} else {
					numbers = Integer.parseInt(s.toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		setOnClick();
		setNumber(numbers);
		addView(view);
	}
	
	private void setOnClick() {
		
		addImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!numberText.getText().toString().equals("")) {
					numbers = Integer.parseInt(numberText.getText().toString());
				}
				// Steps up only while the result stays below 1000, so 999 is the top.
				if (numbers + 1 < maxNumber) {
					numbers = numbers + 1;
					setNumber(numbers);
					if (listener != null) {
						listener.onClick(v);
					}
				}
			}
		}); 
		minusImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps down only while the result stays above 0, so 1 is the bottom; numbers is
				// used as the watcher last set it.
				if (numbers - 1 > minNumber) {
					numbers = numbers - 1;
					setNumber(numbers);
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
	
	public void setNumber(int number) {
		numberText.setText(String.valueOf(number));
	}

	
}
