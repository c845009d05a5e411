/*
 * Binds the three views of CustomerServiceCenterActivity by id into its fields and clears them
 * again on unbind. The one-argument constructor searches from the window's decor view.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.widget.AddressManagementSwipeListView;

public class CustomerServiceCenterActivity_ViewBinding implements Unbinder {
  private CustomerServiceCenterActivity target;

  public CustomerServiceCenterActivity_ViewBinding(CustomerServiceCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerServiceCenterActivity_ViewBinding(CustomerServiceCenterActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type. The exception
    // message names the field.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", AddressManagementSwipeListView.class);
    target.noItemText = Utils.findRequiredViewAsType(source, R.id.no_item_text, "field 'noItemText'", TextView.class);
    target.noItemLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomerServiceCenterActivity target = this.target;
    // Clearing target first makes a second unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.noItemText = null;
    target.noItemLayout = null;
  }
}
