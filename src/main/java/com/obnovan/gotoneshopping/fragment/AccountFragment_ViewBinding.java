/*
 * Binds the views of an AccountFragment layout to the fragment's fields through ButterKnife, and
 * routes taps on sixteen row layouts to the fragment's click handlers. The constructor finds each
 * view in the source hierarchy by id and casts it to the field's type. For each clickable row it
 * also keeps the view in a private field and attaches a debouncing listener that calls back into
 * the target. unbind is the only teardown path: it nulls the fragment's fields, detaches each
 * listener and drops the kept views, and it can succeed once per instance.
 */
package com.obnovan.gotoneshopping.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

/**
 * Holds the fragment it filled plus one reference per clickable view, so unbind can still reach
 * those views after the fragment's own fields are cleared.
 */
public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as a sign that it was already
   * called.
   */
  private AccountFragment target;

  /**
   * Each view field below keeps one clickable view found in the constructor, so that unbind can
   * later remove the listener set on it.
   */
  private View view2131230728;

  private View view2131231228;

  private View view2131231267;

  private View view2131231615;

  private View view2131230957;

  private View view2131231622;

  private View view2131231395;

  private View view2131231116;

  private View view2131230845;

  private View view2131231120;

  private View view2131231118;

  private View view2131230725;

  private View view2131230769;

  private View view2131231329;

  private View view2131230976;

  private View view2131230789;

  /**
   * source must hold the fragment's inflated layout. Each lookup throws IllegalStateException,
   * naming the field and any handler method, when an id is missing or the view has another type. A
   * layout change that drops or retypes one of these ids therefore fails here at bind time rather
   * than later when the field is used.
   */
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the target field, stored for
    // unbind, then given its listener.
    View view;
    target.accountName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'accountName'", TextView.class);
    // Found untyped first because the same instance serves both as the typed field and as the
    // listener holder stored just below.
    view = Utils.findRequiredView(source, R.id.account_manage, "field 'accountManage' and method 'accountManageOnClick'");
    target.accountManage = Utils.castView(view, R.id.account_manage, "field 'accountManage'", RelativeLayout.class);
    view2131230728 = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier one is still being
    // handled, so a quick double tap on this row reaches the handler once; doClick passes the
    // tapped view on to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountManageOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_center, "field 'messageCenter' and method 'messageCenterOnClick'");
    target.messageCenter = Utils.castView(view, R.id.message_center, "field 'messageCenter'", RelativeLayout.class);
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageCenterOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_payment_orders, "field 'noPaymentOrders' and method 'unpaymentOrderOnClick'");
    target.noPaymentOrders = Utils.castView(view, R.id.no_payment_orders, "field 'noPaymentOrders'", RelativeLayout.class);
    view2131231267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unpaymentOrderOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unfilled_orders, "field 'unfilledOrders' and method 'unfilledOrderOnClick'");
    target.unfilledOrders = Utils.castView(view, R.id.unfilled_orders, "field 'unfilledOrders'", RelativeLayout.class);
    view2131231615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unfilledOrderOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delivering_order, "field 'deliveringOrder' and method 'deliveringOrderOnClick'");
    target.deliveringOrder = Utils.castView(view, R.id.delivering_order, "field 'deliveringOrder'", RelativeLayout.class);
    view2131230957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deliveringOrderOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unrate_order, "field 'returnPurchase' and method 'unrateorderOnClick'");
    target.returnPurchase = Utils.castView(view, R.id.unrate_order, "field 'returnPurchase'", RelativeLayout.class);
    view2131231622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unrateorderOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_purchase, "field 'customerService' and method 'setReturnPurchaseOrderOnClick'");
    target.customerService = Utils.castView(view, R.id.return_purchase, "field 'customerService'", RelativeLayout.class);
    view2131231395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setReturnPurchaseOrderOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.integral, "field 'integral' and method 'integralOnClick'");
    target.integral = Utils.castView(view, R.id.integral, "field 'integral'", RelativeLayout.class);
    view2131231116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.integralOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_points, "field 'cardPoints' and method 'cardPointsOnClick'");
    target.cardPoints = Utils.castView(view, R.id.card_points, "field 'cardPoints'", RelativeLayout.class);
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardPointsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invent_friends, "field 'inventFriends' and method 'inventFriendsOnClick'");
    target.inventFriends = Utils.castView(view, R.id.invent_friends, "field 'inventFriends'", RelativeLayout.class);
    view2131231120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inventFriendsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.integral_mall, "field 'integralMall' and method 'integralMallOnClick'");
    target.integralMall = Utils.castView(view, R.id.integral_mall, "field 'integralMall'", RelativeLayout.class);
    view2131231118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.integralMallOnClick(p0);
      }
    });
    // Views looked up with no click handler get no stored reference, since unbind only has to
    // clear the fragment's field for them.
    target.advertisment = Utils.findRequiredViewAsType(source, R.id.advertisment, "field 'advertisment'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.about_mind, "field 'aboutMind' and method 'aboutMindOnClick'");
    target.aboutMind = Utils.castView(view, R.id.about_mind, "field 'aboutMind'", RelativeLayout.class);
    view2131230725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutMindOnClick(p0);
      }
    });
    // Looked up without a type argument, so the field receives the View as found and no cast check
    // is made.
    target.shoppingcartHaveNewMessage = Utils.findRequiredView(source, R.id.shoppingcart_have_new_message, "field 'shoppingcartHaveNewMessage'");
    view = Utils.findRequiredView(source, R.id.all_order_layout, "field 'allOrderLayout' and method 'allOrderOnClick'");
    target.allOrderLayout = Utils.castView(view, R.id.all_order_layout, "field 'allOrderLayout'", RelativeLayout.class);
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOrderOnClick(p0);
      }
    });
    target.indexs = Utils.findRequiredViewAsType(source, R.id.indexs, "field 'indexs'", TextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    view = Utils.findRequiredView(source, R.id.points_layout, "field 'pointsLayout' and method 'pointsOnClick'");
    target.pointsLayout = Utils.castView(view, R.id.points_layout, "field 'pointsLayout'", RelativeLayout.class);
    view2131231329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pointsOnClick(p0);
      }
    });
    target.voucher = Utils.findRequiredViewAsType(source, R.id.voucher, "field 'voucher'", TextView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.distribution, "field 'distribution' and method 'distributionOnClick'");
    target.distribution = Utils.castView(view, R.id.distribution, "field 'distribution'", RelativeLayout.class);
    view2131230976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, distributionOnClick takes no argument, so the tapped view is
        // not passed on.
        target.distributionOnClick();
      }
    });
    // The counter texts and circles for the four order states are bound only so the fragment can
    // update them; none of them gets a listener.
    target.noPaymentText = Utils.findRequiredViewAsType(source, R.id.no_payment_text, "field 'noPaymentText'", TextView.class);
    target.noPaymentCircle = Utils.findRequiredViewAsType(source, R.id.no_payment_circle, "field 'noPaymentCircle'", RelativeLayout.class);
    target.unfilledText = Utils.findRequiredViewAsType(source, R.id.unfilled_text, "field 'unfilledText'", TextView.class);
    target.unfilledCircle = Utils.findRequiredViewAsType(source, R.id.unfilled_circle, "field 'unfilledCircle'", RelativeLayout.class);
    target.deliveringText = Utils.findRequiredViewAsType(source, R.id.delivering_text, "field 'deliveringText'", TextView.class);
    target.deliveringCircle = Utils.findRequiredViewAsType(source, R.id.delivering_circle, "field 'deliveringCircle'", RelativeLayout.class);
    target.unrateText = Utils.findRequiredViewAsType(source, R.id.unrate_text, "field 'unrateText'", TextView.class);
    target.unrateCircle = Utils.findRequiredViewAsType(source, R.id.unrate_circle, "field 'unrateCircle'", RelativeLayout.class);
    target.baitiaoText = Utils.findRequiredViewAsType(source, R.id.baitiao_text, "field 'baitiaoText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.baitiao_layout, "field 'baitiaoLayout' and method 'baitiaoLayoutOnClick'");
    target.baitiaoLayout = Utils.castView(view, R.id.baitiao_layout, "field 'baitiaoLayout'", RelativeLayout.class);
    view2131230789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.baitiaoLayoutOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the rest of the method can
    // still reach the fragment.
    AccountFragment target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the fragment keeps no view references once its
    // view is gone; code that touches these fields afterwards sees null.
    target.accountName = null;
    target.accountManage = null;
    target.messageCenter = null;
    target.noPaymentOrders = null;
    target.unfilledOrders = null;
    target.deliveringOrder = null;
    target.returnPurchase = null;
    target.customerService = null;
    target.integral = null;
    target.cardPoints = null;
    target.inventFriends = null;
    target.integralMall = null;
    target.advertisment = null;
    target.aboutMind = null;
    target.shoppingcartHaveNewMessage = null;
    target.allOrderLayout = null;
    target.indexs = null;
    target.points = null;
    target.pointsLayout = null;
    target.voucher = null;
    target.userHead = null;
    target.distribution = null;
    target.noPaymentText = null;
    target.noPaymentCircle = null;
    target.unfilledText = null;
    target.unfilledCircle = null;
    target.deliveringText = null;
    target.deliveringCircle = null;
    target.unrateText = null;
    target.unrateCircle = null;
    target.baitiaoText = null;
    target.baitiaoLayout = null;

    // Removes each listener before dropping the view. Each anonymous listener captures the
    // fragment, so leaving it attached would keep the fragment reachable through the view
    // hierarchy.
    view2131230728.setOnClickListener(null);
    view2131230728 = null;
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
    view2131231267.setOnClickListener(null);
    view2131231267 = null;
    view2131231615.setOnClickListener(null);
    view2131231615 = null;
    view2131230957.setOnClickListener(null);
    view2131230957 = null;
    view2131231622.setOnClickListener(null);
    view2131231622 = null;
    view2131231395.setOnClickListener(null);
    view2131231395 = null;
    view2131231116.setOnClickListener(null);
    view2131231116 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    view2131231120.setOnClickListener(null);
    view2131231120 = null;
    view2131231118.setOnClickListener(null);
    view2131231118 = null;
    view2131230725.setOnClickListener(null);
    view2131230725 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131231329.setOnClickListener(null);
    view2131231329 = null;
    view2131230976.setOnClickListener(null);
    view2131230976 = null;
    view2131230789.setOnClickListener(null);
    view2131230789 = null;
  }
}
