/*
 * Single no-argument callback signalling that data has changed.
 */
package com.obnovan.gotoneshopping.interfaces;

public interface OnDataChangedListener {
    void onChanged();
}
