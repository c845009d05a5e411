/*
 * Callback that receives the OrderInfo of the order to be commented on.
 */
package com.obnovan.gotoneshopping.interfaces;

import com.obnovan.gotoneshopping.capability.models.OrderInfo;

public interface OnCommentListener {
    void onComment(OrderInfo order);
}
