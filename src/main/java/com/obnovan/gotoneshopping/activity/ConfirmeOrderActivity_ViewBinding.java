/*
 * Looks up each required view by ID under a root view, casts it to the field's type and assigns it
 * to the activity's field. It also wires the voucher row's click to voucherLayoutOnClick. The
 * binding keeps the target and the voucher view so that unbind can null every field and remove the
 * click listener. unbind can run only once; a second call throws.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

/**
 * The butterknife 8 form of ConfirmeOrderActivity$$ViewBinder, which is written for butterknife 7:
 * the same views into the same fields, and the voucher row's click. unbind clears them all.
 */
public class ConfirmeOrderActivity_ViewBinding implements Unbinder {
    private ConfirmeOrderActivity target;

    private View voucherLayoutView;

    /**
     * Uses the decor view as the root, so it is valid only after setContentView.
     */
    public ConfirmeOrderActivity_ViewBinding(ConfirmeOrderActivity target) {
        // The constructor uses the window's decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source can be any view that contains all of the IDs below.
     */
    public ConfirmeOrderActivity_ViewBinding(final ConfirmeOrderActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing or has another type; the quoted text names the
        // field in that error.
        target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
        target.newAddreddLayout = Utils.findRequiredViewAsType(source, R.id.new_addredd_layout, "field 'newAddreddLayout'", RelativeLayout.class);
        target.person = Utils.findRequiredViewAsType(source, R.id.person, "field 'person'", TextView.class);
        target.telNumber = Utils.findRequiredViewAsType(source, R.id.tel_number, "field 'telNumber'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.idNumber = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'idNumber'", TextView.class);
        target.showAddressLayout = Utils.findRequiredViewAsType(source, R.id.show_address_layout, "field 'showAddressLayout'", RelativeLayout.class);
        target.alipaySelect = Utils.findRequiredViewAsType(source, R.id.alipay_select, "field 'alipaySelect'", CheckBox.class);
        target.weixinSelect = Utils.findRequiredViewAsType(source, R.id.weixin_select, "field 'weixinSelect'", CheckBox.class);
        target.unionSelect = Utils.findRequiredViewAsType(source, R.id.union_select, "field 'unionSelect'", CheckBox.class);
        target.paywayLinearlayout = Utils.findRequiredViewAsType(source, R.id.payway_linearlayout, "field 'paywayLinearlayout'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
        target.purchaseNow = Utils.findRequiredViewAsType(source, R.id.purchase_now, "field 'purchaseNow'", TextView.class);
        target.payway = Utils.findRequiredViewAsType(source, R.id.payway, "field 'payway'", TextView.class);
        target.bottomLinearlayout = Utils.findRequiredViewAsType(source, R.id.bottom_linearlayout, "field 'bottomLinearlayout'", RelativeLayout.class);
        target.mainLinearlayout = Utils.findRequiredViewAsType(source, R.id.main_linearlayout, "field 'mainLinearlayout'", LinearLayout.class);
        target.weixinLayout = Utils.findRequiredViewAsType(source, R.id.weixin_layout, "field 'weixinLayout'", RelativeLayout.class);
        target.vouchersPrice = Utils.findRequiredViewAsType(source, R.id.vouchers_price, "field 'vouchersPrice'", TextView.class);
        // The voucher row is looked up once and used for both its field and its click.
        view = Utils.findRequiredView(source, R.id.voucher_layout, "field 'voucherLayout' and method 'voucherLayoutOnClick'");
        target.voucherLayout = Utils.castView(view, R.id.voucher_layout, "field 'voucherLayout'", RelativeLayout.class);
        // The view is kept so unbind can detach its listener without looking it up again.
        voucherLayoutView = view;
        // The debouncing listener ignores further clicks that arrive before the one it is handling
        // has been let through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The click is forwarded to the activity's handler, which is reached through the
                // captured target.
                target.voucherLayoutOnClick();
            }
        });
        target.innerTotalPrice = Utils.findRequiredViewAsType(source, R.id.inner_total_price, "field 'innerTotalPrice'", TextView.class);
        target.voucherCount = Utils.findRequiredViewAsType(source, R.id.voucher_count, "field 'voucherCount'", TextView.class);
        target.voucherCountLayout = Utils.findRequiredViewAsType(source, R.id.voucher_count_layout, "field 'voucherCountLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The field is cleared before the views, so the binding no longer holds the activity and a
        // repeated unbind fails at the null check.
        ConfirmeOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The view fields are nulled so the activity stops referencing views it no longer shows.
        target.loadingPanel = null;
        target.newAddreddLayout = null;
        target.person = null;
        target.telNumber = null;
        target.address = null;
        target.idNumber = null;
        target.showAddressLayout = null;
        target.alipaySelect = null;
        target.weixinSelect = null;
        target.unionSelect = null;
        target.paywayLinearlayout = null;
        target.scrollView = null;
        target.totalPrice = null;
        target.purchaseNow = null;
        target.payway = null;
        target.bottomLinearlayout = null;
        target.mainLinearlayout = null;
        target.weixinLayout = null;
        target.vouchersPrice = null;
        target.voucherLayout = null;
        target.innerTotalPrice = null;
        target.voucherCount = null;
        target.voucherCountLayout = null;

        // Removing the listener drops its hidden reference to the target, so the view no longer
        // keeps the activity reachable.
        voucherLayoutView.setOnClickListener(null);
        voucherLayoutView = null;
    }
}
