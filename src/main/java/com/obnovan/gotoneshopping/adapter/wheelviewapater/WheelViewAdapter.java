package com.obnovan.gotoneshopping.adapter.wheelviewapater;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Получение View of specified items
     * @param index the item index
     * @param cachedView  older view item, possible to reuse
     * @param parent парент view
     * @return item view
     */
   public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Gets view for empty wheel
     * @param convertView the old view for reuse if possible
     * @param parent the parent view
     * @return empty view instance
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Регистрация DataSetObserver
     * @param observer the observer object
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregisters a DataSetObserver
     * @param observer the observer object
     */
    public void unregisterDataSetObserver(DataSetObserver observer);

}
