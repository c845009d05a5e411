/*
 * Click callback that receives the clicked view and an id string.
 */
package com.obnovan.gotoneshopping.interfaces;

import android.view.View;

public interface DeleteClickListener {
    public void onClick(View view, String id);
}
