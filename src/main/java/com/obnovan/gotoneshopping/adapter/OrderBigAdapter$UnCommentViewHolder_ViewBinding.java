/*
 * Looks up the thirteen views of an OrderBigAdapter.UnCommentViewHolder inside a row view, stores
 * them in the holder, and clears them on unbind. ButterKnife.bind in the holder's constructor
 * locates this class by the holder's binary name plus _ViewBinding and calls it with the holder
 * and the row. Each lookup uses Utils.findRequiredViewAsType, which throws when the id is absent
 * or of the wrong view class; the quoted string names the field in that error. The row layout must
 * therefore hold every id used here, including comment_product_layout.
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

public class OrderBigAdapter$UnCommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, and that null is how a second unbind is
   * detected.
   */
  private OrderBigAdapter.UnCommentViewHolder target;

  public OrderBigAdapter$UnCommentViewHolder_ViewBinding(
      OrderBigAdapter.UnCommentViewHolder target, View source) {
    this.target = target;

    target.merchantLogo = Utils.findRequiredViewAsType(source, R.id.merchant_logo, "field 'merchantLogo'", SimpleDraweeView.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchantName'", TextView.class);
    target.goStoreLayout = Utils.findRequiredViewAsType(source, R.id.go_store_layout, "field 'goStoreLayout'", LinearLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.orderItemListview = Utils.findRequiredViewAsType(source, R.id.order_item_listview, "field 'orderItemListview'", ListView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.returnPurchaseLayout = Utils.findRequiredViewAsType(source, R.id.return_purchase_layout, "field 'returnPurchaseLayout'", RelativeLayout.class);
    target.checkLogisticLayout = Utils.findRequiredViewAsType(source, R.id.check_logistic_layout, "field 'checkLogisticLayout'", RelativeLayout.class);
    // Among the five holders bound here, comment_product_layout is bound only in this one.
    target.commentProductLayout = Utils.findRequiredViewAsType(source, R.id.comment_product_layout, "field 'commentProductLayout'", RelativeLayout.class);
    target.wantRefundLayout = Utils.findRequiredViewAsType(source, R.id.want_refund_layout, "field 'wantRefundLayout'", RelativeLayout.class);
    target.commnetListview = Utils.findRequiredViewAsType(source, R.id.commnet_listview, "field 'commnetListview'", ListView.class);
  }

  @Override
  public void unbind() {
    OrderBigAdapter.UnCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so unbind can succeed only once per
    // instance.
    this.target = null;

    target.merchantLogo = null;
    target.merchantName = null;
    target.goStoreLayout = null;
    target.status = null;
    target.orderItemListview = null;
    target.orderId = null;
    target.orderTime = null;
    target.totalPrice = null;
    target.returnPurchaseLayout = null;
    target.checkLogisticLayout = null;
    target.commentProductLayout = null;
    target.wantRefundLayout = null;
    target.commnetListview = null;
  }
}
