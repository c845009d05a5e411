/*
 * Looks up the fifteen views of an OrderBigAdapter.ShipedViewHolder inside a row view, stores them
 * in the holder, and clears all of them on unbind. ButterKnife.bind in the holder's constructor
 * finds this class by the holder's binary name plus _ViewBinding and calls the constructor with
 * the holder and the row. Every lookup uses Utils.findRequiredViewAsType, which throws if the id
 * is missing or the view is not of the requested class, naming the field from the quoted string.
 * The row layout therefore has to contain every id listed here, including the refund, logistics,
 * confirm and ID-card sections.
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

public class OrderBigAdapter$ShipedViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are written. unbind sets this to null to record that the binding is
   * released.
   */
  private OrderBigAdapter.ShipedViewHolder target;

  public OrderBigAdapter$ShipedViewHolder_ViewBinding(OrderBigAdapter.ShipedViewHolder target,
      View source) {
    this.target = target;

    // Lookups run in field order, so when several ids are missing the error names the first one in
    // this sequence.
    target.merchantLogo = Utils.findRequiredViewAsType(source, R.id.merchant_logo, "field 'merchantLogo'", SimpleDraweeView.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchantName'", TextView.class);
    target.goStoreLayout = Utils.findRequiredViewAsType(source, R.id.go_store_layout, "field 'goStoreLayout'", LinearLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.orderItemListview = Utils.findRequiredViewAsType(source, R.id.order_item_listview, "field 'orderItemListview'", ListView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.returnPurchaseLayout = Utils.findRequiredViewAsType(source, R.id.return_purchase_layout, "field 'returnPurchaseLayout'", RelativeLayout.class);
    target.wantRefundLayout = Utils.findRequiredViewAsType(source, R.id.want_refund_layout, "field 'wantRefundLayout'", RelativeLayout.class);
    target.checkLogisticLayout = Utils.findRequiredViewAsType(source, R.id.check_logistic_layout, "field 'checkLogisticLayout'", RelativeLayout.class);
    target.confirmOrderLayout = Utils.findRequiredViewAsType(source, R.id.confirm_order_layout, "field 'confirmOrderLayout'", RelativeLayout.class);
    target.uploadIdCardLayout = Utils.findRequiredViewAsType(source, R.id.upload_id_card_layout, "field 'uploadIdCardLayout'", RelativeLayout.class);
    target.idCardLayout = Utils.findRequiredViewAsType(source, R.id.id_card_layout, "field 'idCardLayout'", RelativeLayout.class);
    target.commnetListview = Utils.findRequiredViewAsType(source, R.id.commnet_listview, "field 'commnetListview'", ListView.class);
  }

  @Override
  public void unbind() {
    OrderBigAdapter.ShipedViewHolder target = this.target;
    // A repeated unbind finds no holder and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to this row's views, so the holder must not
    // be used to fill a row after unbind.
    target.merchantLogo = null;
    target.merchantName = null;
    target.goStoreLayout = null;
    target.status = null;
    target.orderItemListview = null;
    target.orderId = null;
    target.orderTime = null;
    target.totalPrice = null;
    target.returnPurchaseLayout = null;
    target.wantRefundLayout = null;
    target.checkLogisticLayout = null;
    target.confirmOrderLayout = null;
    target.uploadIdCardLayout = null;
    target.idCardLayout = null;
    target.commnetListview = null;
  }
}
