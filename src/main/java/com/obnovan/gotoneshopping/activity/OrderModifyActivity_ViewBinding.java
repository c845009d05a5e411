/*
 * Connects OrderModifyActivity's view fields to views found by id and wires four views' clicks to
 * the activity's handler methods. The one-argument constructor searches under the activity's
 * window decor view, while the two-argument one searches under the given root. A missing view, or
 * one of the wrong type, raises an error that names the field. Click listeners are ButterKnife's
 * DebouncingOnClickListener, which ignores a repeat click until the main thread has handled the
 * first one. unbind clears every field and listener and may run only once.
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

public class OrderModifyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings are already cleared.
     */
    private OrderModifyActivity target;

    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    private View backView;
    private View messageCenterView;
    private View modifyAddressView;
    private View refundLayoutView;

    public OrderModifyActivity_ViewBinding(OrderModifyActivity target) {
        // Searching from the decor view only finds views once the activity's content view is set;
        // OrderModifyActivity calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public OrderModifyActivity_ViewBinding(final OrderModifyActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the error message if the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backOnClick'");
        // The found view is cast separately because the same reference is also needed for the
        // listener.
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures target, so the activity stays reachable until unbind
                // removes the listener.
                target.backOnClick();
            }
        });
        // haveNewMessage is declared as a plain View, so no cast is needed.
        target.haveNewMessage = Utils.findRequiredView(source, R.id.have_new_message, "field 'haveNewMessage'");
        view = Utils.findRequiredView(source, R.id.message_center, "field 'messageCenter' and method 'messageCenterClick'");
        target.messageCenter = Utils.castView(view, R.id.message_center, "field 'messageCenter'", RelativeLayout.class);
        messageCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.messageCenterClick();
            }
        });
        // Views without click handlers use findRequiredViewAsType, which looks up and casts in one
        // call.
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
        target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
        target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
        target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
        target.internetErrorLinearlayout = Utils.findRequiredViewAsType(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
        target.addressTitle = Utils.findRequiredViewAsType(source, R.id.address_title, "field 'addressTitle'", TextView.class);
        target.idNumber = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'idNumber'", TextView.class);
        target.addressInfo = Utils.findRequiredViewAsType(source, R.id.address_info, "field 'addressInfo'", TextView.class);
        target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
        target.repayOrderList = Utils.findRequiredViewAsType(source, R.id.repay_order_list, "field 'repayOrderList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.modify_address, "field 'modifyAddress' and method 'modifyAddressOnClick'");
        target.modifyAddress = Utils.castView(view, R.id.modify_address, "field 'modifyAddress'", RelativeLayout.class);
        modifyAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyAddressOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.refund_layout, "field 'refundLayout' and method 'refundLayoutOnClick'");
        target.refundLayout = Utils.castView(view, R.id.refund_layout, "field 'refundLayout'", RelativeLayout.class);
        refundLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refundLayoutOnClick();
            }
        });
        // mainView is bound last; initData and initView toggle it between content and error
        // states.
        target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OrderModifyActivity target = this.target;
        // A second unbind throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.back = null;
        target.haveNewMessage = null;
        target.messageCenter = null;
        target.background = null;
        target.middle = null;
        target.fore = null;
        target.loadingPanel = null;
        target.internetErrorLinearlayout = null;
        target.addressTitle = null;
        target.idNumber = null;
        target.addressInfo = null;
        target.addressLayout = null;
        target.repayOrderList = null;
        target.modifyAddress = null;
        target.refundLayout = null;
        target.mainView = null;

        // Each listener holds the activity, so it is removed from the kept view before that
        // reference is dropped.
        backView.setOnClickListener(null);
        backView = null;
        messageCenterView.setOnClickListener(null);
        messageCenterView = null;
        modifyAddressView.setOnClickListener(null);
        modifyAddressView = null;
        refundLayoutView.setOnClickListener(null);
        refundLayoutView = null;
    }
}
