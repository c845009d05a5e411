/*
 * Single no-argument callback signalling that some content has changed.
 */
package com.obnovan.gotoneshopping.interfaces;

public interface ContentChangeListener {
    void onContentChanged();
}
