/*
 * Connects ReturnPurchaseActivity's annotated fields to views found under a source view and wires
 * its two click handlers, then reverses all of it in unbind. The one-argument constructor uses the
 * window's decor view as the source. The two view fields keep the clickable views so unbind can
 * detach their listeners. Bindings can be cleared once; a second unbind throws
 * IllegalStateException.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class ReturnPurchaseActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
     */
    private ReturnPurchaseActivity target;

    private View view2131230783;
    private View view2131231228;

    public ReturnPurchaseActivity_ViewBinding(ReturnPurchaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReturnPurchaseActivity_ViewBinding(final ReturnPurchaseActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backOnClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view2131230783 = view;
        // The debouncing listener filters rapid repeat clicks before calling backOnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backOnClick();
            }
        });
        // Kept as a plain View, so no cast is needed.
        target.haveNewMessage = Utils.findRequiredView(source, R.id.have_new_message, "field 'haveNewMessage'");
        view = Utils.findRequiredView(source, R.id.message_center, "field 'messageCenter' and method 'messageCenterClick'");
        target.messageCenter = Utils.castView(view, R.id.message_center, "field 'messageCenter'", RelativeLayout.class);
        view2131231228 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.messageCenterClick();
            }
        });
        // The lookup and the type cast happen in one call, which fails if the view has another
        // type.
        target.toplayout = Utils.findRequiredViewAsType(source, R.id.toplayout, "field 'toplayout'", RelativeLayout.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.noItemText = Utils.findRequiredViewAsType(source, R.id.no_item_text, "field 'noItemText'", TextView.class);
        target.noItemLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ReturnPurchaseActivity target = this.target;
        // Guards against a second unbind, which would otherwise hit the nulled listener fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so the state reads as cleared from here on.
        this.target = null;

        target.back = null;
        target.haveNewMessage = null;
        target.messageCenter = null;
        target.toplayout = null;
        target.listview = null;
        target.noItemText = null;
        target.noItemLayout = null;

        // Detaching the listeners drops their captured reference to the activity.
        view2131230783.setOnClickListener(null);
        view2131230783 = null;
        view2131231228.setOnClickListener(null);
        view2131231228 = null;

    }
}
