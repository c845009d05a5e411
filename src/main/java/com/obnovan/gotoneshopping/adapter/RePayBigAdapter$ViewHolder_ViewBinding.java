/*
 * Binds a repay-order row holder to its views. The constructor finds the shop name, store link,
 * nested list, state text and consult area by id, casts each to its field's type and fails if any
 * of them is missing. unbind clears them all.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class RePayBigAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RePayBigAdapter.ViewHolder target;

  public RePayBigAdapter$ViewHolder_ViewBinding(RePayBigAdapter.ViewHolder target, View source) {
    this.target = target;

    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.goStoreLayout = Utils.findRequiredViewAsType(source, R.id.go_store_layout, "field 'goStoreLayout'", RelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.consultOrderLayout = Utils.findRequiredViewAsType(source, R.id.consult_order_layout, "field 'consultOrderLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RePayBigAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call already dropped the target; the target is
    // detached before its fields are set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopname = null;
    target.goStoreLayout = null;
    target.listview = null;
    target.state = null;
    target.consultOrderLayout = null;
  }
}
