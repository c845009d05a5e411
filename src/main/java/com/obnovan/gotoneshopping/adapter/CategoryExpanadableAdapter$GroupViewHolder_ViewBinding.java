/*
 * Looks up the image, list and root views of CategoryExpanadableAdapter.GroupViewHolder inside a
 * group row and stores them on the holder. unbind drops the holder and nulls those three fields,
 * and any second unbind throws.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class CategoryExpanadableAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private CategoryExpanadableAdapter.GroupViewHolder target;

  public CategoryExpanadableAdapter$GroupViewHolder_ViewBinding(
      CategoryExpanadableAdapter.GroupViewHolder target, View source) {
    this.target = target;

    target.categoryGroupImage = Utils.findRequiredViewAsType(source, R.id.category_group_image, "field 'categoryGroupImage'", SimpleDraweeView.class);
    target.childListview = Utils.findRequiredViewAsType(source, R.id.child_listview, "field 'childListview'", ListView.class);
    // This is a plain findRequiredView with no class check, because the field is typed only as
    // View.
    target.view = Utils.findRequiredView(source, R.id.category_group, "field 'view'");
  }

  @Override
  public void unbind() {
    CategoryExpanadableAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind hit the exception above.
    this.target = null;

    target.categoryGroupImage = null;
    target.childListview = null;
    target.view = null;
  }
}
