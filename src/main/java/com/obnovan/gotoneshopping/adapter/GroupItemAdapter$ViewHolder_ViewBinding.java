/*
 * Looks up the five row views of a GroupItemAdapter.ViewHolder by resource ID, including the
 * open-group button layout, and stores them on the holder. unbind nulls every field and throws if
 * it is called a second time.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class GroupItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GroupItemAdapter.ViewHolder target;

    public GroupItemAdapter$ViewHolder_ViewBinding(GroupItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // A missing ID or a view of another type makes this throw and names the field in the
        // message, so the item_group layout must contain all five views.
        target.promotionIcon = Utils.findRequiredViewAsType(source, R.id.promotion_icon, "field 'promotionIcon'", SimpleDraweeView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.priceOriginal = Utils.findRequiredViewAsType(source, R.id.price_original, "field 'priceOriginal'", TextView.class);
        target.openGroup = Utils.findRequiredViewAsType(source, R.id.open_group, "field 'openGroup'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GroupItemAdapter.ViewHolder target = this.target;
        // Detaching target first makes any later unbind call fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.promotionIcon = null;
        target.title = null;
        target.price = null;
        target.priceOriginal = null;
        target.openGroup = null;
    }
}
