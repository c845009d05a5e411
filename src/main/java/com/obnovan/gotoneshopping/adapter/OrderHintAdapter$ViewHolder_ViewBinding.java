/*
 * Connects an order-hint row holder to its two text views. The constructor looks each view up by
 * id in the inflated row and stores it in the holder, and unbind later clears them; each binding
 * can be unbound once.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class OrderHintAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderHintAdapter.ViewHolder target;

  public OrderHintAdapter$ViewHolder_ViewBinding(OrderHintAdapter.ViewHolder target, View source) {
    this.target = target;

    target.returnPurchaseDate = Utils.findRequiredViewAsType(source, R.id.return_purchase_date, "field 'returnPurchaseDate'", TextView.class);
    target.returnPurchaseInfo = Utils.findRequiredViewAsType(source, R.id.return_purchase_info, "field 'returnPurchaseInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderHintAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnPurchaseDate = null;
    target.returnPurchaseInfo = null;
  }
}
