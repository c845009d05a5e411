/*
 * Looks up the views of an OrderBigAdapter.ReturnPurchaseViewHolder inside a row view, stores them
 * in the holder, and clears them again on unbind. ButterKnife.bind in the holder's constructor
 * finds this class by the holder's binary name plus _ViewBinding and passes in the holder and the
 * row. Ten fields are filled through Utils.findRequiredViewAsType, which throws when an id is
 * absent or bound to another view type. The quoted field name appears in that error. Compared with
 * the cancelled-order holder, the only extra field is the RelativeLayout for
 * return_purchase_layout.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class OrderBigAdapter$ReturnPurchaseViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind clears this reference before it resets the fields, so a null value means the binding
   * has already been released.
   */
  private OrderBigAdapter.ReturnPurchaseViewHolder target;

  public OrderBigAdapter$ReturnPurchaseViewHolder_ViewBinding(
      OrderBigAdapter.ReturnPurchaseViewHolder target, View source) {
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
    target.returnPurchaseLayout = Utils.findRequiredViewAsType(source, R.id.return_purchase_layout, "field 'returnPurchaseLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderBigAdapter.ReturnPurchaseViewHolder target = this.target;
    // Calling unbind twice on one instance throws here.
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
    target.returnPurchaseLayout = null;
  }
}
