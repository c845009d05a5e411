/*
 * Binds the seven views of CategoryExpanadableAdapterTest.ChildViewHolder from a child row and
 * releases them. The constructor finds each view by id inside source and writes it to the matching
 * holder field. unbind drops the holder reference and sets those fields back to null, and it can
 * succeed only once per binding.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class CategoryExpanadableAdapterTest$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and null after it.
   */
  private CategoryExpanadableAdapterTest.ChildViewHolder target;

  public CategoryExpanadableAdapterTest$ChildViewHolder_ViewBinding(
      CategoryExpanadableAdapterTest.ChildViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view has a different class, naming the field
    // in the message.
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
    CategoryExpanadableAdapterTest.ChildViewHolder target = this.target;
    // A repeated unbind fails here, because target was already cleared by the first call.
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
