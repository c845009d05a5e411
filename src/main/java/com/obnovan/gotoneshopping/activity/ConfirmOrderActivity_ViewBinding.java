/*
 * Binds the order-confirmation screen's views into ConfirmOrderActivity fields by resource id. It
 * also attaches debounced click handlers to the voucher row and to the voucher-exchange view. The
 * constructor looks up each view from one root view, so the activity's layout must already be
 * inflated. A missing id or a wrong view class makes the lookup throw IllegalStateException,
 * citing the description string. unbind() runs once: it nulls every field it set, removes the two
 * listeners, and throws if called again.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.widget.ConfirmInstalMentRelativeLayout;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views. Set to null by unbind(), which turns any later unbind() call
   * into an IllegalStateException.
   */
  private ConfirmOrderActivity target;

  /**
   * Held so unbind() can detach the voucher row's listener even after the activity's voucherLayout
   * field is nulled.
   */
  private View voucherLayoutView;

  /**
   * Same role for the exchange view: it is the reference used to clear its listener during
   * unbind().
   */
  private View exchangeVoucherView;

  /**
   * Uses the window's decor view as the search root. This works only after setContentView, since
   * the required ids must already be in the tree.
   */
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Performs the lookups in order. The first failure throws, leaving earlier fields assigned and
   * later ones unset, and no usable binding is returned.
   */
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.internetErrorLinearlayout = Utils.findRequiredViewAsType(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
    // Typed as ImageButton, so the lookup throws if the view under this id is some other class.
    target.newAddressImage = Utils.findRequiredViewAsType(source, R.id.new_address_image, "field 'newAddressImage'", ImageButton.class);
    target.baitiaoSelect = Utils.findRequiredViewAsType(source, R.id.baitiao_select, "field 'baitiaoSelect'", CheckBox.class);
    target.baitiaoLayout = Utils.findRequiredViewAsType(source, R.id.baitiao_layout, "field 'baitiaoLayout'", RelativeLayout.class);
    target.middleLinearlayout = Utils.findRequiredViewAsType(source, R.id.middle_linearlayout, "field 'middleLinearlayout'", LinearLayout.class);
    target.noBaitiaoLayout = Utils.findRequiredViewAsType(source, R.id.no_baitiao_layout, "field 'noBaitiaoLayout'", RelativeLayout.class);
    target.instalmentInfoLayout = Utils.findRequiredViewAsType(source, R.id.instalment_info_layout, "field 'instalmentInfoLayout'", ConfirmInstalMentRelativeLayout.class);
    target.noBalanceText = Utils.findRequiredViewAsType(source, R.id.no_balance_text, "field 'noBalanceText'", TextView.class);
    target.noBalanceLayout = Utils.findRequiredViewAsType(source, R.id.no_balance_layout, "field 'noBalanceLayout'", RelativeLayout.class);
    target.voucherMainLayout = Utils.findRequiredViewAsType(source, R.id.voucher_main_layout, "field 'voucherMainLayout'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toplayout = Utils.findRequiredViewAsType(source, R.id.toplayout, "field 'toplayout'", RelativeLayout.class);
    target.alipayLayout = Utils.findRequiredViewAsType(source, R.id.alipay_layout, "field 'alipayLayout'", RelativeLayout.class);
    target.newAddreddLayout = Utils.findRequiredViewAsType(source, R.id.new_addredd_layout, "field 'newAddreddLayout'", RelativeLayout.class);
    target.person = Utils.findRequiredViewAsType(source, R.id.person, "field 'person'", TextView.class);
    target.telNumber = Utils.findRequiredViewAsType(source, R.id.tel_number, "field 'telNumber'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'idNumber'", TextView.class);
    target.showAddressLayout = Utils.findRequiredViewAsType(source, R.id.show_address_layout, "field 'showAddressLayout'", RelativeLayout.class);
    // The Alipay, WeChat and UnionPay check boxes are bound as fields only. This binding attaches
    // no listener to them; only the two voucher views get click handlers.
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
    // The description names both the field and voucherLayoutOnClick, so a missing view reports
    // both in the exception.
    view = Utils.findRequiredView(source, R.id.voucher_layout, "field 'voucherLayout' and method 'voucherLayoutOnClick'");
    target.voucherLayout = Utils.castView(view, R.id.voucher_layout, "field 'voucherLayout'", RelativeLayout.class);
    voucherLayoutView = view;
    // Drops rapid repeat clicks, so a double tap reaches voucherLayoutOnClick once. The anonymous
    // class keeps the final target alive until unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voucherLayoutOnClick();
      }
    });
    target.innerTotalPrice = Utils.findRequiredViewAsType(source, R.id.inner_total_price, "field 'innerTotalPrice'", TextView.class);
    target.voucherCount = Utils.findRequiredViewAsType(source, R.id.voucher_count, "field 'voucherCount'", TextView.class);
    target.voucherText = Utils.findRequiredViewAsType(source, R.id.voucher_text, "field 'voucherText'", TextView.class);
    // Bound as a TextView; castView throws IllegalStateException if the view under this id is
    // another class, before any listener is set.
    view = Utils.findRequiredView(source, R.id.exchange_voucher, "field 'exchangeVoucher' and method 'voucherExchangeOnClick'");
    target.exchangeVoucher = Utils.castView(view, R.id.exchange_voucher, "field 'exchangeVoucher'", TextView.class);
    exchangeVoucherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voucherExchangeOnClick();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    // The field name and the resource id differ here, so renaming either one means keeping this
    // pairing in step.
    target.expandableList = Utils.findRequiredViewAsType(source, R.id.comfirme_order_list, "field 'expandableList'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    // Reads the activity into a local and nulls the field first. A second call therefore finds
    // null and throws.
    ConfirmOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field assigned in the constructor so the activity no longer references the
    // view tree. A field added to the constructor must be added here too.
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.loadingPanel = null;
    target.internetErrorLinearlayout = null;
    target.newAddressImage = null;
    target.baitiaoSelect = null;
    target.baitiaoLayout = null;
    target.middleLinearlayout = null;
    target.noBaitiaoLayout = null;
    target.instalmentInfoLayout = null;
    target.noBalanceText = null;
    target.noBalanceLayout = null;
    target.voucherMainLayout = null;
    target.back = null;
    target.toplayout = null;
    target.alipayLayout = null;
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
    target.voucherText = null;
    target.exchangeVoucher = null;
    target.rootView = null;
    target.expandableList = null;

    // Removing the listeners breaks the view-to-activity reference held by each anonymous
    // listener. Both views are non-null, because the constructor cannot complete without finding
    // them.
    voucherLayoutView.setOnClickListener(null);
    voucherLayoutView = null;
    exchangeVoucherView.setOnClickListener(null);
    exchangeVoucherView = null;
  }
}
