/*
 * Single no-argument callback fired after an image has been set.
 */
package com.obnovan.gotoneshopping.interfaces;

public interface OnImageSetFinishedListener {
    void onImageSetFinished();
}
