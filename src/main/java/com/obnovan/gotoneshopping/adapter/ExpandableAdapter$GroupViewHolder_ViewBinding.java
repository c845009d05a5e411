/*
 * Binds the single category image of an ExpandableAdapter.GroupViewHolder from a group row by id,
 * failing if that view is absent or is not a SimpleDraweeView. unbind clears the field again and
 * throws if it was already cleared.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class ExpandableAdapter$GroupViewHolder_ViewBinding implements Unbinder {
    private ExpandableAdapter.GroupViewHolder target;

    public ExpandableAdapter$GroupViewHolder_ViewBinding(ExpandableAdapter.GroupViewHolder target, View source) {
        this.target = target;

        target.categoryGroupImage = (SimpleDraweeView)Utils.findRequiredViewAsType(source, R.id.category_group_image, "field 'categoryGroupImage'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        ExpandableAdapter.GroupViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryGroupImage = null;
    }
}
