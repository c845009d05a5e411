/*
 * Item click callback that receives the clicked view and its position.
 */
package com.obnovan.gotoneshopping.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
