/*
 * Binds the icon and background image views of a DesignerAdapter.ViewHolder from one row view and
 * clears them on unbind. Each lookup fails at once if its id is missing or the view has the wrong
 * type. A second unbind throws because the target is cleared first.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class DesignerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DesignerAdapter.ViewHolder target;

  public DesignerAdapter$ViewHolder_ViewBinding(DesignerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SimpleDraweeView.class);
    target.listItemImage = Utils.findRequiredViewAsType(source, R.id.list_item_image, "field 'listItemImage'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    DesignerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.listItemImage = null;
  }
}
