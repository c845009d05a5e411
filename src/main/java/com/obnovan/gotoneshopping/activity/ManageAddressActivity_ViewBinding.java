/*
 * Binds ManageAddressActivity's annotated view fields to the views with the matching ids, and
 * unbind sets each of them back to null. The constructors look every view up under a root view,
 * and unbind clears the stored target so that a second call fails.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.widget.AddressManagementSwipeListView;

public class ManageAddressActivity_ViewBinding implements Unbinder {
  private ManageAddressActivity target;

  public ManageAddressActivity_ViewBinding(ManageAddressActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set;
    // ManageAddressActivity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ManageAddressActivity_ViewBinding(ManageAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name is put into the error message.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.internetErrorLinearlayout = Utils.findRequiredViewAsType(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
    target.raListview = Utils.findRequiredViewAsType(source, R.id.ra_listview, "field 'raListview'", AddressManagementSwipeListView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.districtLayout = Utils.findRequiredViewAsType(source, R.id.district_layout, "field 'districtLayout'", LinearLayout.class);
    target.toplayout = Utils.findRequiredViewAsType(source, R.id.toplayout, "field 'toplayout'", RelativeLayout.class);
    target.noItemText = Utils.findRequiredViewAsType(source, R.id.no_item_text, "field 'noItemText'", TextView.class);
    target.noItemLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ManageAddressActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields are reset.
    this.target = null;

    target.background = null;
    target.middle = null;
    target.fore = null;
    target.loadingPanel = null;
    target.internetErrorLinearlayout = null;
    target.raListview = null;
    target.back = null;
    target.districtLayout = null;
    target.toplayout = null;
    target.noItemText = null;
    target.noItemLayout = null;
  }
}
