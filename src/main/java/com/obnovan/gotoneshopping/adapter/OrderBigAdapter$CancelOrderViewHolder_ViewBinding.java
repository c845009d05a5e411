/*
 * Looks up each view that an OrderBigAdapter.CancelOrderViewHolder needs inside a row view, stores
 * it in the holder's fields, and clears those fields again on unbind. ButterKnife.bind in the
 * holder's constructor finds this class by the holder's binary name plus _ViewBinding, then calls
 * this constructor with the holder and the row. Each of the nine lookups goes through
 * Utils.findRequiredViewAsType, which throws when the id is missing from the row or the view has
 * another type. The quoted string names the field in that error message.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class OrderBigAdapter$CancelOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, so a null here marks the binding as already
   * released.
   */
  private OrderBigAdapter.CancelOrderViewHolder target;

  public OrderBigAdapter$CancelOrderViewHolder_ViewBinding(OrderBigAdapter.CancelOrderViewHolder target,
      View source) {
    this.target = target;

    target.merchantLogo = Utils.findRequiredViewAsType(source, R.id.merchant_logo, "field 'merchantLogo'", SimpleDraweeView.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchantName'", TextView.class);
    target.goStoreLayout = Utils.findRequiredViewAsType(source, R.id.go_store_layout, "field 'goStoreLayout'", LinearLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.orderItemListview = Utils.findRequiredViewAsType(source, R.id.order_item_listview, "field 'orderItemListview'", ListView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.commnetListview = Utils.findRequiredViewAsType(source, R.id.commnet_listview, "field 'commnetListview'", ListView.class);
  }

  @Override
  public void unbind() {
    OrderBigAdapter.CancelOrderViewHolder target = this.target;
    // A second unbind on the same instance throws instead of clearing the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merchantLogo = null;
    target.merchantName = null;
    target.goStoreLayout = null;
    target.status = null;
    target.orderItemListview = null;
    target.orderId = null;
    target.orderTime = null;
    target.totalPrice = null;
    target.commnetListview = null;
  }
}
