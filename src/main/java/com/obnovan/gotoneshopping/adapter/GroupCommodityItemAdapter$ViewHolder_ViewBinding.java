/*
 * Looks up the four row views of a GroupCommodityItemAdapter.ViewHolder by resource ID in the
 * constructor and stores them on the holder. unbind clears them again, and it may run only once
 * per binding instance.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class GroupCommodityItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GroupCommodityItemAdapter.ViewHolder target;

    public GroupCommodityItemAdapter$ViewHolder_ViewBinding(GroupCommodityItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if the ID is missing from source or the view has another type,
        // the call throws, and the quoted field name appears in its message.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", SimpleDraweeView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
        target.groupSize = Utils.findRequiredViewAsType(source, R.id.group_size, "field 'groupSize'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupCommodityItemAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.nickName = null;
        target.groupSize = null;
        target.time = null;
    }
}
