/*
 * Long-press callback that receives the pressed view and a bitmap.
 */
package com.obnovan.gotoneshopping.interfaces;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageOnLongClickListener {
    public void imageOnLongClick(View v, Bitmap bmp);
}
