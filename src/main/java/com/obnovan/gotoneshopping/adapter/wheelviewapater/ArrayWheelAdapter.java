/*
 * Adapts a fixed array to the WheelViewAdapter interface used by a wheel picker. getItemsCount
 * gives the array length, and getItem returns a single-line centred TextView holding the item's
 * text. getEmptyItem returns the same kind of view with blank text. Views are built by newTextView
 * and reused whenever the wheel passes back a TextView.
 */
package com.obnovan.gotoneshopping.adapter.wheelviewapater;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter over an array: one centred text row per item, showing the item's toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private static final int TEXT_COLOR = 0xFF585858;
    private static final int TEXT_SIZE = 18;
    private static final int PADDING = 8;

    private Context context;
    private T[] items;
    /**
     * Filled by registerDataSetObserver and emptied by unregisterDataSetObserver; a LinkedList
     * removal drops the first equal entry.
     */
    private List<DataSetObserver> datasetObservers = new LinkedList<>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    /**
     * The text of the item at index, or null outside the array.
     */
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // A CharSequence item is returned as it is, keeping any styling spans; other items use
            // toString.
            return item instanceof CharSequence ? (CharSequence) item : item.toString();
        }
        return null;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Indices outside 0 to length-1 yield null; with 5 items, index 5 or -1 gives no view.
        if (index < 0 || index >= items.length) {
            return null;
        }
        // A recycled TextView is reused with only its text replaced; any other cached view, or
        // null, gets a new styled view.
        TextView textView = cachedView instanceof TextView ? (TextView) cachedView : newTextView();
        textView.setText(getItemText(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        textView.setText("");
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        textView.setTextColor(TEXT_COLOR);
        textView.setGravity(Gravity.CENTER);
        // The one-argument setTextSize takes scaled pixels, so TEXT_SIZE follows the user's font
        // scale.
        textView.setTextSize(TEXT_SIZE);
        textView.setLines(1);
        // PADDING is in dp: at density 2.0 it becomes 16 pixels, cast to int, and is applied above
        // and below only.
        int padding = (int) (PADDING * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }
}
