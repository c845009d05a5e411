/*
 * Binds the seven views of one category row to the fields of a
 * CategorySmallAdapter.ChildViewHolder, and later clears them. The constructor resolves every
 * field from the row's root view at once. unbind drops the holder reference and each field so the
 * views can be released, and it may run only once per binding.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class CategorySmallAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private CategorySmallAdapter.ChildViewHolder target;

  public CategorySmallAdapter$ChildViewHolder_ViewBinding(CategorySmallAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class. The quoted field name goes into that error message.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_expand_item_image, "field 'leftImage'", SimpleDraweeView.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_expand_item_text, "field 'leftText'", TextView.class);
    target.leftLinearlayout = Utils.findRequiredViewAsType(source, R.id.left_linearlayout, "field 'leftLinearlayout'", LinearLayout.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_expand_item_image, "field 'rightImage'", SimpleDraweeView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_expand_item_text, "field 'rightText'", TextView.class);
    target.rightLinearlayout = Utils.findRequiredViewAsType(source, R.id.right_linearlayout, "field 'rightLinearlayout'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CategorySmallAdapter.ChildViewHolder target = this.target;
    // target is set to null before the fields are cleared, so a second unbind finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImage = null;
    target.leftText = null;
    target.leftLinearlayout = null;
    target.rightImage = null;
    target.rightText = null;
    target.rightLinearlayout = null;
    target.mainLayout = null;
  }
}
