/*
 * A vertical quantity stepper inflated from a layout, with plus and minus images around an
 * editable number. The count lives in numbers, which a TextWatcher on the field keeps in step with
 * the text and reports to the ContentChangeListener. The click handlers move the count by one
 * while it stays within 1 to 999 and write it back through setNumber. A listener registered later
 * only hears of changes made after it is set, not of the 0 written during construction.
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

public class VerticalCountButton extends LinearLayout {

    /**
     * Static, so it is shared by every instance; each constructor call overwrites it with its own
     * context.
     */
    static Context context;

    private final int id = 1000;
    private final int maxNumber = 1000;
    private final int minNumber = 0;
    /**
     * Stays 0 until the constructor's setNumber call runs the watcher; after that it follows the
     * field's text.
     */
    private int numbers;
    public ContentChangeListener contentChangeListener;
    private ImageView addImage;
    private ImageView minusImage;
    private EditText numberText;

    public VerticalCountButton(Context context) {
        this(context, null);
    }

    public VerticalCountButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCountButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        VerticalCountButton.context = context;

        View view = View.inflate(context, R.layout.view_count_button_vertical, null);

        addImage = (ImageView) view.findViewById(R.id.add);
        minusImage = (ImageView) view.findViewById(R.id.minus);
        numberText = (EditText) view.findViewById(R.id.edit_text);

        numberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field counts as a quantity of one
                if (s.toString().equals("")) {
                    // Only the stored count becomes 1; the field itself stays blank.
                    numbers = 1;
                    if (contentChangeListener != null) {
                        // The view reported is the number field's parent in the inflated layout,
                        // not this widget.
                        contentChangeListener.onContentChanged((View)numberText.getParent(), numbers);
                    }
                }
                else {
                    // Text that is not a plain decimal int makes parseInt throw
                    // NumberFormatException out of the watcher.
                    numbers = Integer.parseInt(s.toString());
                    if (contentChangeListener != null) {
                        contentChangeListener.onContentChanged((View)numberText.getParent(), numbers);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setOnClick();
        // Runs after the watcher is attached, so writing "0" passes through onTextChanged and sets
        // numbers to 0; no listener can be set yet, so nothing is reported.
        setNumber(numbers);
        addView(view);
    }

    public int getNumbers() {
        return this.numbers;
    }

    /**
     * Writing the text drives onTextChanged, so this also updates numbers and notifies the
     * listener.
     */
    public void setNumber(int number) {
        numberText.setText(String.valueOf(number));
    }

    private void setOnClick() {
        addImage.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-reads the field first so a hand-typed value becomes the base; a blank
                        // field keeps the last numbers.
                        String text = numberText.getText().toString();
                        if (!text.equals("")) {
                            numbers = Integer.parseInt(text);
                        }
                        // From 998 the count goes to 999, while from 999 it stays, so 999 is the
                        // highest value a click reaches.
                        if (numbers + 1 < maxNumber) {
                            numbers++;
                            // setNumber fires the watcher, which reports the new count once; the
                            // call below reports it again, with the clicked image's parent as the
                            // view.
                            setNumber(numbers);
                            if (contentChangeListener != null) {
                                contentChangeListener.onContentChanged((View) v.getParent(), numbers);
                            }
                        }
                    }
                }
        );

        minusImage.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike plus, this uses numbers as kept by the watcher without re-reading
                        // the text; from 2 it goes to 1, and from 1 or below it stays.
                        if (numbers - 1 > minNumber) {
                            numbers--;
                            setNumber(numbers);
                            if (contentChangeListener != null) {
                                contentChangeListener.onContentChanged((View) v.getParent(), numbers);
                            }
                        }
                    }
                }
        );
    }

    public void setOnContentChangeListener(ContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }

    /**
     * num is the new count; view is the parent of the child that caused the change.
     */
    public interface ContentChangeListener {
        void onContentChanged(View view, int num);
    }
}
