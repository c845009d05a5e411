/*
 * Listens for connectivity-change broadcasts and tells one static listener whether the connection
 * has moved to or away from Wi-Fi. onReceive uses NetUtils to sort the network into Wi-Fi, another
 * connected network, or none, and compares the result with the isWifi flag. Only a change of that
 * flag calls notifyWifiState, which passes the new value on, or logs an error when no listener is
 * set.
 */
package com.obnovan.gotoneshopping.helper.updateHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 检查网络状态的广播接收机
 * wifi状态标志为true
 * 其他状态标志为false
 */
public class NetStateReceiver extends BroadcastReceiver {
    private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Static, so every receiver instance reports to the same listener; until it is assigned,
     * changes are only logged.
     */
    public static OnNetStateChangedListener onNetStateChangedListener;
    /**
     * Starts false, so a first broadcast with mobile data or no network notifies nothing; only a
     * first Wi-Fi result does.
     */
    private boolean isWifi = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(ANDROID_NET_CHANGE_ACTION)) {
            // 接收网络改变的广播
            // 进行相应处理
            if (NetUtils.isNetworkAvailable(context)) { // 检查网络是否可用
                if (NetUtils.isWifiConnected(context)) {
                    Log.d("same_info>>", "net wifi");
                    // Notifies only on a transition into Wi-Fi, so repeated Wi-Fi broadcasts stay
                    // silent.
                    if (!isWifi) {
                        isWifi = true;
                        notifyWifiState();
                    }
                } else {
                    Log.d("same_info>>", "net data");
                    if (isWifi) {
                        isWifi = false;
                        notifyWifiState();
                    }
                }
            } else { // 网络不可用
                Log.d("same_info>>", "net error");
                if (isWifi) {
                    isWifi = false;
                    notifyWifiState();
                }
            }
        }
    }

    private void notifyWifiState() {
        if (onNetStateChangedListener != null) {
            onNetStateChangedListener.netStateChanged(isWifi);
        } else {
            Log.e("onNetStateChanged", "is null");
        }
    }
}
