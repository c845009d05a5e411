/*
 * Shows a view built by the caller as a short toast centred on screen with no offset; each call
 * creates a new Toast.
 */
package com.obnovan.gotoneshopping.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class AlertToast {
    public static void toast(Context context, View v) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
