/*
 * Assigns the six views NotificationActivity reads from a source view and clears them again in
 * unbind. No click listeners are attached here, so unbind only nulls fields and this class holds
 * no view references of its own.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.noItemImage = Utils.findRequiredViewAsType(source, R.id.no_item_image, "field 'noItemImage'", ImageView.class);
    target.noItemText = Utils.findRequiredViewAsType(source, R.id.no_item_text, "field 'noItemText'", TextView.class);
    target.noItemLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemLayout'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.districtLayout = Utils.findRequiredViewAsType(source, R.id.district_layout, "field 'districtLayout'", LinearLayout.class);
    // The list view's adapter and item clicks are set later by the activity, not by this binding.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // Guards against unbinding twice. Target is cleared before the fields, so a repeated call
    // always reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noItemImage = null;
    target.noItemText = null;
    target.noItemLayout = null;
    target.back = null;
    target.districtLayout = null;
    target.listview = null;
  }
}
