/*
 * Callback that receives the int position of the voucher entry that changed.
 */
package com.obnovan.gotoneshopping.interfaces;

/**
 * 购物券被点击选择或取消，通知刷新列表
 */
public interface OnVoucherRemovedListener {
    void onChanged(int position);
}
