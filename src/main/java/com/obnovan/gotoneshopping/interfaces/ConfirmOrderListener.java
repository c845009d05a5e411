/*
 * Single click callback that receives an order id string.
 */
package com.obnovan.gotoneshopping.interfaces;

public interface ConfirmOrderListener {
    void onClick(String orderId);
}
