/*
 * Binds a category row's image and name views into its holder by resource id, and remembers the
 * holder so that unbind can clear those two fields once.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class HomeCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeCategoryAdapter.ViewHolder target;

  public HomeCategoryAdapter$ViewHolder_ViewBinding(HomeCategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type;
    // the quoted field name is used in that error.
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", SimpleDraweeView.class);
    target.chName = Utils.findRequiredViewAsType(source, R.id.ch_name, "field 'chName'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeCategoryAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means a second unbind call fails here instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;
    target.chName = null;
  }
}
