/*
 * Ties an order-item row holder to the five views of its layout. The constructor looks up the
 * image, the three text views and the clickable container by id and casts each to its field's
 * type. unbind sets every one of them to null, so the holder no longer keeps the row's views.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class OrderSmallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderSmallAdapter.ViewHolder target;

  public OrderSmallAdapter$ViewHolder_ViewBinding(OrderSmallAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.orderImage = Utils.findRequiredViewAsType(source, R.id.order_image, "field 'orderImage'", SimpleDraweeView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productSize = Utils.findRequiredViewAsType(source, R.id.product_size, "field 'productSize'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderSmallAdapter.ViewHolder target = this.target;
    // Each binding may be cleared once; a repeat call throws because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderImage = null;
    target.productName = null;
    target.productSize = null;
    target.productPrice = null;
    target.mainView = null;
  }
}
