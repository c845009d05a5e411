/*
 * Scroll callback that reports the ObservableScrollView and its new and previous x and y offsets.
 */
package com.obnovan.gotoneshopping.interfaces;

import com.obnovan.gotoneshopping.widget.ObservableScrollView;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
