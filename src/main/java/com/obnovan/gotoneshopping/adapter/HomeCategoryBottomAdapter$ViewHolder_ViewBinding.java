/*
 * Binds the bottom category holder's image, label and outer layout from a row view by id. unbind
 * releases those references and detaches the target, so a second call throws.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class HomeCategoryBottomAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeCategoryBottomAdapter.ViewHolder target;

  public HomeCategoryBottomAdapter$ViewHolder_ViewBinding(HomeCategoryBottomAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    // All three ids are required: if the row layout lacks any of them, or the view there has
    // another type, the constructor throws.
    target.mainLinearlayout = Utils.findRequiredViewAsType(source, R.id.main_linearlayout, "field 'mainLinearlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeCategoryBottomAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references, so the row's views can be collected even
    // if the holder lives longer.
    target.image = null;
    target.label = null;
    target.mainLinearlayout = null;
  }
}
