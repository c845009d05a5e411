/*
 * Binds the four views of an OrderDetailBigAdapter.ViewHolder from a row view and clears them
 * again on unbind. Each lookup must find a view of the given type under its ID, and the field-name
 * string is used in the error raised when it does not.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class OrderDetailBigAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderDetailBigAdapter.ViewHolder target;

  public OrderDetailBigAdapter$ViewHolder_ViewBinding(OrderDetailBigAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.goStoreLayout = Utils.findRequiredViewAsType(source, R.id.go_store_layout, "field 'goStoreLayout'", RelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailBigAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopname = null;
    target.goStoreLayout = null;
    target.listview = null;
    target.state = null;
  }
}
