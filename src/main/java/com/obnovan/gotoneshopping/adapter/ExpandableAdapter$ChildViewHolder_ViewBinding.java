/*
 * Connects an ExpandableAdapter.ChildViewHolder to the views of one inflated child row, and later
 * releases them. The constructor looks up the left and right image, text and container views, plus
 * the main layout, by id inside source and assigns them to the holder's fields.
 * findRequiredViewAsType fails with an exception naming the field when an id is missing or has the
 * wrong type. unbind nulls the same fields.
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

public class ExpandableAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private ExpandableAdapter.ChildViewHolder target;

    /**
     * Runs from the holder's constructor through ButterKnife.bind with the inflated row, so every
     * field is set before getRealChildView uses the holder.
     */
    public ExpandableAdapter$ChildViewHolder_ViewBinding(ExpandableAdapter.ChildViewHolder target, View source) {
        this.target = target;

        target.leftImage = (SimpleDraweeView)Utils.findRequiredViewAsType(source, R.id.left_expand_item_image, "field 'leftImage'", SimpleDraweeView.class);
        target.leftText = (TextView)Utils.findRequiredViewAsType(source, R.id.left_expand_item_text, "field 'leftText'", TextView.class);
        target.leftLinearlayout = (LinearLayout)Utils.findRequiredViewAsType(source, R.id.left_linearlayout, "field 'leftLinearlayout'", LinearLayout.class);
        target.rightImage = (SimpleDraweeView)Utils.findRequiredViewAsType(source, R.id.right_expand_item_image, "field 'rightImage'", SimpleDraweeView.class);
        target.rightText = (TextView)Utils.findRequiredViewAsType(source, R.id.right_expand_item_text, "field 'rightText'", TextView.class);
        target.rightLinearlayout = (LinearLayout)Utils.findRequiredViewAsType(source, R.id.right_linearlayout, "field 'rightLinearlayout'", LinearLayout.class);
        target.mainLayout = (RelativeLayout)Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ExpandableAdapter.ChildViewHolder target = this.target;
        // A second unbind finds target already cleared and throws, so each binding can be released
        // only once.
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
