/*
 * Wires the confirm-order screen's views into the activity's fields and releases them again. bind
 * looks up each view by resource id in the given source, casts it to the field's declared type and
 * stores it on the target. One view, the voucher row, also gets a click listener that forwards to
 * the target's voucherLayoutOnClick. unbind clears the same fields to null, so bind must run
 * before any field is read, and unbind only once the views are no longer needed.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnovan.gotoneshopping.R;

/**
 * Generic over T so the activity or a subclass of it can be bound; the fields it writes are
 * assigned directly, so they cannot be private in the activity.
 */
public class ConfirmeOrderActivity$$ViewBinder<T extends ConfirmeOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from source instead of returning null, and the
   * quoted string names the field in that error, so a layout missing any of these ids fails at
   * bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every pair below is a lookup followed by a cast; castView checks the view against the
    // field's declared type, so changing a widget's class in the layout without changing the field
    // fails here rather than later.
    view = finder.findRequiredView(source, R.id.loading_panel, "field 'loadingPanel'");
    target.loadingPanel = finder.castView(view, R.id.loading_panel, "field 'loadingPanel'");
    view = finder.findRequiredView(source, R.id.new_addredd_layout, "field 'newAddreddLayout'");
    target.newAddreddLayout = finder.castView(view, R.id.new_addredd_layout, "field 'newAddreddLayout'");
    view = finder.findRequiredView(source, R.id.person, "field 'person'");
    target.person = finder.castView(view, R.id.person, "field 'person'");
    view = finder.findRequiredView(source, R.id.tel_number, "field 'telNumber'");
    target.telNumber = finder.castView(view, R.id.tel_number, "field 'telNumber'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.id_number, "field 'idNumber'");
    target.idNumber = finder.castView(view, R.id.id_number, "field 'idNumber'");
    view = finder.findRequiredView(source, R.id.show_address_layout, "field 'showAddressLayout'");
    target.showAddressLayout = finder.castView(view, R.id.show_address_layout, "field 'showAddressLayout'");
    view = finder.findRequiredView(source, R.id.alipay_select, "field 'alipaySelect'");
    target.alipaySelect = finder.castView(view, R.id.alipay_select, "field 'alipaySelect'");
    view = finder.findRequiredView(source, R.id.weixin_select, "field 'weixinSelect'");
    target.weixinSelect = finder.castView(view, R.id.weixin_select, "field 'weixinSelect'");
    view = finder.findRequiredView(source, R.id.union_select, "field 'unionSelect'");
    target.unionSelect = finder.castView(view, R.id.union_select, "field 'unionSelect'");
    view = finder.findRequiredView(source, R.id.payway_linearlayout, "field 'paywayLinearlayout'");
    target.paywayLinearlayout = finder.castView(view, R.id.payway_linearlayout, "field 'paywayLinearlayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.total_price, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.purchase_now, "field 'purchaseNow'");
    target.purchaseNow = finder.castView(view, R.id.purchase_now, "field 'purchaseNow'");
    view = finder.findRequiredView(source, R.id.payway, "field 'payway'");
    target.payway = finder.castView(view, R.id.payway, "field 'payway'");
    view = finder.findRequiredView(source, R.id.bottom_linearlayout, "field 'bottomLinearlayout'");
    target.bottomLinearlayout = finder.castView(view, R.id.bottom_linearlayout, "field 'bottomLinearlayout'");
    view = finder.findRequiredView(source, R.id.main_linearlayout, "field 'mainLinearlayout'");
    target.mainLinearlayout = finder.castView(view, R.id.main_linearlayout, "field 'mainLinearlayout'");
    view = finder.findRequiredView(source, R.id.weixin_layout, "field 'weixinLayout'");
    target.weixinLayout = finder.castView(view, R.id.weixin_layout, "field 'weixinLayout'");
    view = finder.findRequiredView(source, R.id.vouchers_price, "field 'vouchersPrice'");
    target.vouchersPrice = finder.castView(view, R.id.vouchers_price, "field 'vouchersPrice'");
    // The description names both the field and the click method because this single view serves
    // both, so a missing id reports both uses.
    view = finder.findRequiredView(source, R.id.voucher_layout, "field 'voucherLayout' and method 'voucherLayoutOnClick'");
    target.voucherLayout = finder.castView(view, R.id.voucher_layout, "field 'voucherLayout'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so fast double taps on the voucher row open VouchersActivity once instead
    // of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voucherLayoutOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.inner_total_price, "field 'innerTotalPrice'");
    target.innerTotalPrice = finder.castView(view, R.id.inner_total_price, "field 'innerTotalPrice'");
    view = finder.findRequiredView(source, R.id.voucher_count, "field 'voucherCount'");
    target.voucherCount = finder.castView(view, R.id.voucher_count, "field 'voucherCount'");
    view = finder.findRequiredView(source, R.id.voucher_count_layout, "field 'voucherCountLayout'");
    target.voucherCountLayout = finder.castView(view, R.id.voucher_count_layout, "field 'voucherCountLayout'");
  }

  /**
   * Nulls every field that bind set, in the same order; the click listener stays attached to the
   * voucher view itself, which is not touched here.
   */
  @Override public void unbind(T target) {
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
  }
}
