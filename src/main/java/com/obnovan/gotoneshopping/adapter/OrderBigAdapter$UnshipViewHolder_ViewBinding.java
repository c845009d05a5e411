/*
 * Looks up the fifteen views of an OrderBigAdapter.UnshipViewHolder inside a row view, stores them
 * in the holder, and clears them all on unbind. ButterKnife.bind in the holder's constructor finds
 * this class by the holder's binary name plus _ViewBinding and invokes it with the holder and the
 * row. Each lookup goes through Utils.findRequiredViewAsType, which throws when the id is missing
 * or the view is of another class, and the quoted string names the field in that error. The row
 * layout must contain every id here, including the address, reminder, customer-service and ID-card
 * sections.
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

public class OrderBigAdapter$UnshipViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are written. unbind sets this to null to record that the binding is
   * released.
   */
  private OrderBigAdapter.UnshipViewHolder target;

  public OrderBigAdapter$UnshipViewHolder_ViewBinding(OrderBigAdapter.UnshipViewHolder target,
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
    target.uploadIdCardLayout = Utils.findRequiredViewAsType(source, R.id.upload_id_card_layout, "field 'uploadIdCardLayout'", RelativeLayout.class);
    target.idCardLayout = Utils.findRequiredViewAsType(source, R.id.id_card_layout, "field 'idCardLayout'", RelativeLayout.class);
    // customer_service_layout, remind_ship_layout and change_address_layout are bound only in this
    // holder among the five shown.
    target.customerServiceLayout = Utils.findRequiredViewAsType(source, R.id.customer_service_layout, "field 'customerServiceLayout'", RelativeLayout.class);
    target.remindShipLayout = Utils.findRequiredViewAsType(source, R.id.remind_ship_layout, "field 'remindShipLayout'", RelativeLayout.class);
    target.changeAddressLayout = Utils.findRequiredViewAsType(source, R.id.change_address_layout, "field 'changeAddressLayout'", RelativeLayout.class);
    target.wantRefundLayout = Utils.findRequiredViewAsType(source, R.id.want_refund_layout, "field 'wantRefundLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderBigAdapter.UnshipViewHolder target = this.target;
    // A second unbind on the same instance throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to this row's views, so the holder must not
    // fill a row after this point.
    target.merchantLogo = null;
    target.merchantName = null;
    target.goStoreLayout = null;
    target.status = null;
    target.orderItemListview = null;
    target.orderId = null;
    target.orderTime = null;
    target.totalPrice = null;
    target.commnetListview = null;
    target.uploadIdCardLayout = null;
    target.idCardLayout = null;
    target.customerServiceLayout = null;
    target.remindShipLayout = null;
    target.changeAddressLayout = null;
    target.wantRefundLayout = null;
  }
}
