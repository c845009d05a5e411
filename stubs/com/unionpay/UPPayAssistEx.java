// Stand-in for the UnionPay payment SDK (not served by any registry): there is no UnionPay payment
// plugin, so startPayByJAR pays nothing: it says so in a toast and returns PLUGIN_NOT_FOUND.
package com.unionpay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class UPPayAssistEx {

    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        Log.w("UPPayAssistEx", "UnionPay payment plugin not installed; order " + orderInfo + " not paid");
        Toast.makeText(activity, "未安装银联支付插件，无法支付", Toast.LENGTH_SHORT).show();
        return PLUGIN_NOT_FOUND;
    }
}
