/*
 * Fills the six view fields of a RePaySmallAdapter.ViewHolder from a row view, looked up by
 * resource id, and sets them back to null on unbind. The constructor does all the lookups at once,
 * and unbind can succeed only once per binding.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class RePaySmallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RePaySmallAdapter.ViewHolder target;

  public RePaySmallAdapter$ViewHolder_ViewBinding(RePaySmallAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view has a different type, so
    // the row layout must contain all six ids.
    target.shoppingImage = Utils.findRequiredViewAsType(source, R.id.shopping_image, "field 'shoppingImage'", SimpleDraweeView.class);
    target.commodityName = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodityName'", TextView.class);
    target.commodityPrice = Utils.findRequiredViewAsType(source, R.id.commodity_price, "field 'commodityPrice'", TextView.class);
    target.colorInfo = Utils.findRequiredViewAsType(source, R.id.color_info, "field 'colorInfo'", TextView.class);
    target.commentNumber = Utils.findRequiredViewAsType(source, R.id.comment_number, "field 'commentNumber'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RePaySmallAdapter.ViewHolder target = this.target;
    // Clearing target first means a second unbind call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shoppingImage = null;
    target.commodityName = null;
    target.commodityPrice = null;
    target.colorInfo = null;
    target.commentNumber = null;
    target.mainLayout = null;
  }
}
