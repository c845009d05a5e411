/*
 * Single no-argument callback signalling that an order state change has finished.
 */
package com.obnovan.gotoneshopping.interfaces;

public interface OrderStateChangedListener {
    void onChangeFinished();
}
