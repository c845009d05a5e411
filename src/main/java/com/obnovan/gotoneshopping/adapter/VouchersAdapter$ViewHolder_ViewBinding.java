/*
 * Connects each view field of VouchersAdapter.ViewHolder to its child view in a row, and later
 * releases them. The constructor looks up every id under source and stores the typed view in the
 * holder. unbind nulls those same fields and its own target reference. ButterKnife.bind in the
 * holder's constructor creates one of these per holder, and unbind may run only once per instance.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class VouchersAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private VouchersAdapter.ViewHolder target;

  public VouchersAdapter$ViewHolder_ViewBinding(VouchersAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from source or the
    // view has another type, so every listed view must exist in the row layout.
    target.ibSelect = Utils.findRequiredViewAsType(source, R.id.ib_select, "field 'ibSelect'", CheckBox.class);
    target.labelValue = Utils.findRequiredViewAsType(source, R.id.label_value, "field 'labelValue'", TextView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", RelativeLayout.class);
    target.voucherImage = Utils.findRequiredViewAsType(source, R.id.voucher_image, "field 'voucherImage'", SimpleDraweeView.class);
    target.deadline = Utils.findRequiredViewAsType(source, R.id.deadline, "field 'deadline'", TextView.class);
    target.voucherPrice = Utils.findRequiredViewAsType(source, R.id.voucher_price, "field 'voucherPrice'", TextView.class);
    target.voucherPercent = Utils.findRequiredViewAsType(source, R.id.voucher_percent, "field 'voucherPercent'", TextView.class);
    target.voucherPercentLabel = Utils.findRequiredViewAsType(source, R.id.voucher_percent_label, "field 'voucherPercentLabel'", TextView.class);
    target.voucherRule = Utils.findRequiredViewAsType(source, R.id.voucher_rule, "field 'voucherRule'", TextView.class);
    target.goUseLayout = Utils.findRequiredViewAsType(source, R.id.go_use_layout, "field 'goUseLayout'", RelativeLayout.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
    target.dottedLine = Utils.findRequiredViewAsType(source, R.id.dotted_line, "field 'dottedLine'", ImageView.class);
    target.voucherXYLabel = Utils.findRequiredViewAsType(source, R.id.voucher_x_y_label, "field 'voucherXYLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before the views are released, so a
    // second unbind throws instead of running twice.
    VouchersAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the row's views.
    target.ibSelect = null;
    target.labelValue = null;
    target.label = null;
    target.voucherImage = null;
    target.deadline = null;
    target.voucherPrice = null;
    target.voucherPercent = null;
    target.voucherPercentLabel = null;
    target.voucherRule = null;
    target.goUseLayout = null;
    target.infoLayout = null;
    target.dottedLine = null;
    target.voucherXYLabel = null;
  }
}
