/*
 * Looks up the fourteen views of a GroupOrderAdapter.ViewHolder by resource ID and stores them on
 * the holder. They are the product image and texts, the countdown text, the two bottom bars with
 * their invite and check-order buttons, and the three status texts. unbind clears every field and
 * can run once.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class GroupOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GroupOrderAdapter.ViewHolder target;

    public GroupOrderAdapter$ViewHolder_ViewBinding(GroupOrderAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent from source or the view has a different class, so
        // the item_group_order layout has to contain all fourteen; the quoted field name goes into
        // the error message.
        target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", SimpleDraweeView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.priceOriginal = Utils.findRequiredViewAsType(source, R.id.price_original, "field 'priceOriginal'", TextView.class);
        // topLayout is the view whose tag carries the row's data in GroupOrderAdapter.
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.waitGroupLayout = Utils.findRequiredViewAsType(source, R.id.wait_group_layout, "field 'waitGroupLayout'", LinearLayout.class);
        target.invite = Utils.findRequiredViewAsType(source, R.id.invite, "field 'invite'", RelativeLayout.class);
        // GroupOrderAdapter toggles these two bars by status: the first is shown for status "1",
        // the second for statuses "2" to "4".
        target.bottomLayout1 = Utils.findRequiredViewAsType(source, R.id.bottom_layout1, "field 'bottomLayout1'", RelativeLayout.class);
        target.groupSuccessText = Utils.findRequiredViewAsType(source, R.id.group_success_text, "field 'groupSuccessText'", TextView.class);
        target.groupFailText = Utils.findRequiredViewAsType(source, R.id.group_fail_text, "field 'groupFailText'", TextView.class);
        target.checkOrder = Utils.findRequiredViewAsType(source, R.id.check_order, "field 'checkOrder'", RelativeLayout.class);
        target.bottomLayout2 = Utils.findRequiredViewAsType(source, R.id.bottom_layout2, "field 'bottomLayout2'", RelativeLayout.class);
        target.groupConfirmingText = Utils.findRequiredViewAsType(source, R.id.group_confirming_text, "field 'groupConfirmingText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading and clearing target before nulling the fields makes a second unbind throw
        // instead of silently repeating.
        GroupOrderAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productImage = null;
        target.title = null;
        target.price = null;
        target.priceOriginal = null;
        target.topLayout = null;
        target.time = null;
        target.waitGroupLayout = null;
        target.invite = null;
        target.bottomLayout1 = null;
        target.groupSuccessText = null;
        target.groupFailText = null;
        target.checkOrder = null;
        target.bottomLayout2 = null;
        target.groupConfirmingText = null;
    }
}
