/*
 * Callback that receives true when the connection turns to Wi-Fi and false when it leaves Wi-Fi.
 */
package com.obnovan.gotoneshopping.helper.updateHelper;

/**
 * 网络状态监听接口
 */
public interface OnNetStateChangedListener {
    public void netStateChanged(boolean isWifi);
}
