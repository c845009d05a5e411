/*
 * Connects OrderDetailActivity to its layout: the constructor looks up each view by resource id,
 * stores it in the activity's matching field, and attaches click listeners that call activity
 * methods. It uses the ButterKnife Utils helpers. Lookups and casts fail at bind time with an
 * exception rather than leaving a null or wrongly typed field. Each view that gets a listener is
 * also kept in a private field here, so unbind can detach the listeners. unbind then nulls every
 * activity field and this object's own references. It can run only once per binding.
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

/**
 * Acts as the Unbinder the activity holds. The constructor does all the binding and unbind undoes
 * it; the class does nothing else.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled. It is set in the constructor and becomes null
   * after unbind, which is what makes a second unbind fail.
   */
  private OrderDetailActivity target;

  /**
   * This and the other private View fields below each hold one view that received a click
   * listener. unbind needs them to call setOnClickListener(null), because by then the activity's
   * own fields are already null.
   */
  private View viewBack;

  private View viewMessageCenter;

  private View viewInternetErrorLinearlayout;

  private View viewOrderId;

  private View viewLogisticLayout;

  private View viewLogisticLatestLayout;

  private View viewShippingRefund;

  private View viewShippingConsult;

  private View viewShippingConfirm;

  private View viewNotShipRefund;

  private View viewNotShipRemind;

  private View viewNotCommentAndCsRefund;

  private View viewNotCommentAndCsConsult;

  private View viewNotCommentAndCsComment;

  private View viewCsRefund;

  private View viewReturnPurchaseLayout;

  private View viewWantRefundLayoutShiping;

  private View viewWantRefundLayoutUnComment;

  /**
   * Uses the window's decor view as the search root, so any id in the window's content can be
   * found. It must run after the activity has set its content view, or the required lookups below
   * throw.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view. Every id is looked up under source. The order of lookups
   * matters only in that the first missing or mistyped view stops the constructor with an
   * exception and leaves later fields unset.
   */
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a typed field and a listener, so the same found
    // instance is cast, remembered and given its listener.
    View view;
    // findRequiredView throws instead of returning null when the id is absent under source. The
    // quoted description names the field and method so the failure message points at what needed
    // the view.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backOnClick'");
    // castView checks the found view against ImageView and throws with the field description if
    // the layout declares a different type.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // The anonymous listener captures the final constructor parameter target, not the field. It
    // keeps a strong reference to the activity until unbind clears it from the view. Clicks go
    // through doClick, which the debouncing base class calls instead of onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backOnClick();
      }
    });
    // Bound as a plain View with no cast, so the layout may use any view type for this id.
    target.haveNewMessage = Utils.findRequiredView(source, R.id.have_new_message, "field 'haveNewMessage'");
    view = Utils.findRequiredView(source, R.id.message_center, "field 'messageCenter' and method 'messageCenterClick'");
    target.messageCenter = Utils.castView(view, R.id.message_center, "field 'messageCenter'", RelativeLayout.class);
    viewMessageCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.messageCenterClick();
      }
    });
    // findRequiredViewAsType does the lookup and type check in one call. It is used for views that
    // only need a field and no click handler.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout' and method 'reLoad'");
    target.internetErrorLinearlayout = Utils.castView(view, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
    viewInternetErrorLinearlayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reLoad();
      }
    });
    // A TextView is made clickable here. Tapping the order number calls logisticIdOnClick, not a
    // method named after the order id.
    view = Utils.findRequiredView(source, R.id.order_id, "field 'orderId' and method 'logisticIdOnClick'");
    target.orderId = Utils.castView(view, R.id.order_id, "field 'orderId'", TextView.class);
    viewOrderId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.logisticIdOnClick();
      }
    });
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.addressTitle = Utils.findRequiredViewAsType(source, R.id.address_title, "field 'addressTitle'", TextView.class);
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'idNumber'", TextView.class);
    target.addressInfo = Utils.findRequiredViewAsType(source, R.id.address_info, "field 'addressInfo'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
    target.idCardView = Utils.findRequiredView(source, R.id.id_card_view, "field 'idCardView'");
    target.uploadIdCardLayout = Utils.findRequiredViewAsType(source, R.id.upload_id_card_layout, "field 'uploadIdCardLayout'", RelativeLayout.class);
    target.idCardLayout = Utils.findRequiredViewAsType(source, R.id.id_card_layout, "field 'idCardLayout'", RelativeLayout.class);
    target.paywayImg = Utils.findRequiredViewAsType(source, R.id.payway_img, "field 'paywayImg'", ImageView.class);
    target.payway = Utils.findRequiredViewAsType(source, R.id.payway, "field 'payway'", TextView.class);
    target.logisticView = Utils.findRequiredView(source, R.id.logistic_view, "field 'logisticView'");
    target.logisticMessage = Utils.findRequiredViewAsType(source, R.id.logistic_message, "field 'logisticMessage'", TextView.class);
    // This is one of two layouts that route to checkLogisticInfo. The second is
    // logisticLatestLayout below, so a tap on either area runs the same activity method.
    view = Utils.findRequiredView(source, R.id.logistic_layout, "field 'logisticLayout' and method 'checkLogisticInfo'");
    target.logisticLayout = Utils.castView(view, R.id.logistic_layout, "field 'logisticLayout'", RelativeLayout.class);
    viewLogisticLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkLogisticInfo();
      }
    });
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // Second entry point to checkLogisticInfo. It has its own listener instance and its own
    // private field so unbind can clear it on its own.
    view = Utils.findRequiredView(source, R.id.logistic_latest_layout, "field 'logisticLatestLayout' and method 'checkLogisticInfo'");
    target.logisticLatestLayout = Utils.castView(view, R.id.logistic_latest_layout, "field 'logisticLatestLayout'", RelativeLayout.class);
    viewLogisticLatestLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkLogisticInfo();
      }
    });
    // returnPurchase is shared by four buttons: shippingRefund, notShipRefund,
    // notCommentAndCsRefund and csRefund. Each button sits in a different container (shipping,
    // notShip, notCommentAndCs, cs). A change to returnPurchase affects all four.
    view = Utils.findRequiredView(source, R.id.shipping_refund, "field 'shippingRefund' and method 'returnPurchase'");
    target.shippingRefund = Utils.castView(view, R.id.shipping_refund, "field 'shippingRefund'", RelativeLayout.class);
    viewShippingRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.returnPurchase();
      }
    });
    // consultOrder is reached from this button and from notCommentAndCsConsult further down.
    view = Utils.findRequiredView(source, R.id.shipping_consult, "field 'shippingConsult' and method 'consultOrder'");
    target.shippingConsult = Utils.castView(view, R.id.shipping_consult, "field 'shippingConsult'", RelativeLayout.class);
    viewShippingConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.consultOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.shipping_confirm, "field 'shippingConfirm' and method 'confirmOrder'");
    target.shippingConfirm = Utils.castView(view, R.id.shipping_confirm, "field 'shippingConfirm'", RelativeLayout.class);
    viewShippingConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirmOrder();
      }
    });
    // shipping is the LinearLayout that contains the shippingRefund, shippingConsult and
    // shippingConfirm buttons bound just above. It gets a field but no listener.
    target.shipping = Utils.findRequiredViewAsType(source, R.id.shipping, "field 'shipping'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.not_ship_refund, "field 'notShipRefund' and method 'returnPurchase'");
    target.notShipRefund = Utils.castView(view, R.id.not_ship_refund, "field 'notShipRefund'", RelativeLayout.class);
    viewNotShipRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.returnPurchase();
      }
    });
    // remindOrder has only this one button bound to it.
    view = Utils.findRequiredView(source, R.id.not_ship_remind, "field 'notShipRemind' and method 'remindOrder'");
    target.notShipRemind = Utils.castView(view, R.id.not_ship_remind, "field 'notShipRemind'", RelativeLayout.class);
    viewNotShipRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.remindOrder();
      }
    });
    target.notShip = Utils.findRequiredViewAsType(source, R.id.not_ship, "field 'notShip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.not_comment_and_cs_refund, "field 'notCommentAndCsRefund' and method 'returnPurchase'");
    target.notCommentAndCsRefund = Utils.castView(view, R.id.not_comment_and_cs_refund, "field 'notCommentAndCsRefund'", RelativeLayout.class);
    viewNotCommentAndCsRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.returnPurchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.not_comment_and_cs_consult, "field 'notCommentAndCsConsult' and method 'consultOrder'");
    target.notCommentAndCsConsult = Utils.castView(view, R.id.not_comment_and_cs_consult, "field 'notCommentAndCsConsult'", RelativeLayout.class);
    viewNotCommentAndCsConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.consultOrder();
      }
    });
    // rateOrder is reached only from notCommentAndCsComment.
    view = Utils.findRequiredView(source, R.id.not_comment_and_cs_comment, "field 'notCommentAndCsComment' and method 'rateOrder'");
    target.notCommentAndCsComment = Utils.castView(view, R.id.not_comment_and_cs_comment, "field 'notCommentAndCsComment'", RelativeLayout.class);
    viewNotCommentAndCsComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rateOrder();
      }
    });
    target.notCommentAndCs = Utils.findRequiredViewAsType(source, R.id.not_comment_and_cs, "field 'notCommentAndCs'", LinearLayout.class);
    // The field and id keep the spelling commnet as they stand. Renaming either one alone breaks
    // the lookup or the field assignment.
    target.commnetListview = Utils.findRequiredViewAsType(source, R.id.commnet_listview, "field 'commnetListview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.cs_refund, "field 'csRefund' and method 'returnPurchase'");
    target.csRefund = Utils.castView(view, R.id.cs_refund, "field 'csRefund'", RelativeLayout.class);
    viewCsRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.returnPurchase();
      }
    });
    target.cs = Utils.findRequiredViewAsType(source, R.id.cs, "field 'cs'", LinearLayout.class);
    target.repayOrderList = Utils.findRequiredViewAsType(source, R.id.repay_order_list, "field 'repayOrderList'", ListView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    // The field and the click method share the name returnPurchaseLayout. Java allows this because
    // fields and methods have separate namespaces.
    view = Utils.findRequiredView(source, R.id.return_purchase_layout, "field 'returnPurchaseLayout' and method 'returnPurchaseLayout'");
    target.returnPurchaseLayout = Utils.castView(view, R.id.return_purchase_layout, "field 'returnPurchaseLayout'", RelativeLayout.class);
    viewReturnPurchaseLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.returnPurchaseLayout();
      }
    });
    target.commentListShipingView = Utils.findRequiredViewAsType(source, R.id.commentlist_shiping, "field 'commentListShipingView'", ListView.class);
    target.commentListUnCommentView = Utils.findRequiredViewAsType(source, R.id.commentlist_uncomment, "field 'commentListUnCommentView'", ListView.class);
    // The resource id footor_view is stored in footerList. Id and field names differ in spelling,
    // so a search for one will not find the other.
    target.footerList = Utils.findRequiredViewAsType(source, R.id.footor_view, "field 'footerList'", LinearLayout.class);
    // wantRefundClick is shared with wantRefundLayoutUnComment below. The two layouts have the ids
    // shiping_want_refund_talk_layout and uncomment_want_refund_talk_layout.
    view = Utils.findRequiredView(source, R.id.shiping_want_refund_talk_layout, "field 'wantRefundLayoutShiping' and method 'wantRefundClick'");
    target.wantRefundLayoutShiping = Utils.castView(view, R.id.shiping_want_refund_talk_layout, "field 'wantRefundLayoutShiping'", RelativeLayout.class);
    viewWantRefundLayoutShiping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.wantRefundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.uncomment_want_refund_talk_layout, "field 'wantRefundLayoutUnComment' and method 'wantRefundClick'");
    target.wantRefundLayoutUnComment = Utils.castView(view, R.id.uncomment_want_refund_talk_layout, "field 'wantRefundLayoutUnComment'", RelativeLayout.class);
    viewWantRefundLayoutUnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.wantRefundClick();
      }
    });
  }

  /**
   * Releases the binding. It nulls the activity's view fields, removes each listener that holds
   * the activity, and drops this object's view references. It may be called only once.
   */
  @Override
  public void unbind() {
    // Reads the field into a local before clearing it, so the rest of the method can still reach
    // the activity after this.target becomes null.
    OrderDetailActivity target = this.target;
    // A second call finds target null and throws IllegalStateException, so a double unbind shows
    // up at once instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the rest of the work means that if a later step throws, a retry is
    // still rejected by the check above.
    this.target = null;

    // Every field the constructor assigned is set back to null, including plain containers that
    // had no listener. After this the activity holds no references into the view tree through
    // these fields.
    target.back = null;
    target.haveNewMessage = null;
    target.messageCenter = null;
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.loadingPanel = null;
    target.internetErrorLinearlayout = null;
    target.orderId = null;
    target.orderTime = null;
    target.addressTitle = null;
    target.idNumber = null;
    target.addressInfo = null;
    target.addressLayout = null;
    target.idCardView = null;
    target.uploadIdCardLayout = null;
    target.idCardLayout = null;
    target.paywayImg = null;
    target.payway = null;
    target.logisticView = null;
    target.logisticMessage = null;
    target.logisticLayout = null;
    target.message = null;
    target.date = null;
    target.logisticLatestLayout = null;
    target.shippingRefund = null;
    target.shippingConsult = null;
    target.shippingConfirm = null;
    target.shipping = null;
    target.notShipRefund = null;
    target.notShipRemind = null;
    target.notShip = null;
    target.notCommentAndCsRefund = null;
    target.notCommentAndCsConsult = null;
    target.notCommentAndCsComment = null;
    target.notCommentAndCs = null;
    target.commnetListview = null;
    target.csRefund = null;
    target.cs = null;
    target.repayOrderList = null;
    target.mainView = null;
    target.returnPurchaseLayout = null;
    target.commentListShipingView = null;
    target.commentListUnCommentView = null;
    target.footerList = null;
    target.wantRefundLayoutShiping = null;
    target.wantRefundLayoutUnComment = null;

    // Detaching the listener removes the view's reference to the anonymous class that captured the
    // activity. Nulling only the field would leave that chain in place for as long as the view
    // lives.
    viewBack.setOnClickListener(null);
    // Drops this object's own reference to the view once its listener is gone. The same
    // detach-then-null pair repeats for each clickable view.
    viewBack = null;
    viewMessageCenter.setOnClickListener(null);
    viewMessageCenter = null;
    viewInternetErrorLinearlayout.setOnClickListener(null);
    viewInternetErrorLinearlayout = null;
    viewOrderId.setOnClickListener(null);
    viewOrderId = null;
    viewLogisticLayout.setOnClickListener(null);
    viewLogisticLayout = null;
    viewLogisticLatestLayout.setOnClickListener(null);
    viewLogisticLatestLayout = null;
    viewShippingRefund.setOnClickListener(null);
    viewShippingRefund = null;
    viewShippingConsult.setOnClickListener(null);
    viewShippingConsult = null;
    viewShippingConfirm.setOnClickListener(null);
    viewShippingConfirm = null;
    viewNotShipRefund.setOnClickListener(null);
    viewNotShipRefund = null;
    viewNotShipRemind.setOnClickListener(null);
    viewNotShipRemind = null;
    viewNotCommentAndCsRefund.setOnClickListener(null);
    viewNotCommentAndCsRefund = null;
    viewNotCommentAndCsConsult.setOnClickListener(null);
    viewNotCommentAndCsConsult = null;
    viewNotCommentAndCsComment.setOnClickListener(null);
    viewNotCommentAndCsComment = null;
    viewCsRefund.setOnClickListener(null);
    viewCsRefund = null;
    viewReturnPurchaseLayout.setOnClickListener(null);
    viewReturnPurchaseLayout = null;
    viewWantRefundLayoutShiping.setOnClickListener(null);
    viewWantRefundLayoutShiping = null;
    // The last of the eighteen detach-then-null pairs, one per listener-bearing view recorded in
    // the constructor. Adding a new clickable binding needs a matching pair here, or its listener
    // keeps the activity reachable.
    viewWantRefundLayoutUnComment.setOnClickListener(null);
    viewWantRefundLayoutUnComment = null;
  }
}
