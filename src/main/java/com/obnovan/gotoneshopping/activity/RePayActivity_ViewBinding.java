/*
 * Binds RePayActivity's view fields to the views with matching ids under a root view, and attaches
 * click listeners that call four of the activity's handlers. The one-argument constructor searches
 * the activity window's decor view, so the activity's layout must already be set when the binding
 * is created. Views that have a click handler are also kept in this object's own fields, so that
 * unbind() can remove their listeners. unbind() clears the activity's view fields and those
 * listeners, and it throws if it is called a second time.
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

public class RePayActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind() sets this to null, and that is how a second
   * unbind() call is detected.
   */
  private RePayActivity target;

  /**
   * The next four fields hold the clickable views, so unbind() can detach the listeners that refer
   * back to the activity.
   */
  private View backView;

  private View messageCenterView;

  private View orderIdView;

  private View internetErrorView;

  public RePayActivity_ViewBinding(RePayActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public RePayActivity_ViewBinding(final RePayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup finds the id under source and casts it to the given class; the quoted
    // string only names the field in the error thrown when the view is missing or has the wrong
    // type.
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'idNumber'", TextView.class);
    target.repayOrderList = Utils.findRequiredViewAsType(source, R.id.repay_order_list, "field 'repayOrderList'", ListView.class);
    // A view that is both a field and a click target is looked up once, then cast for the field,
    // stored for unbind(), and given its listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backOnClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener ignores a burst of repeat taps, so a quick double tap does not run
    // backOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backOnClick();
      }
    });
    // haveNewMessage is bound as a plain View with no cast, so any view type under that id is
    // accepted.
    target.haveNewMessage = Utils.findRequiredView(source, R.id.have_new_message, "field 'haveNewMessage'");
    view = Utils.findRequiredView(source, R.id.message_center, "field 'messageCenter' and method 'messageCenterClick'");
    target.messageCenter = Utils.castView(view, R.id.message_center, "field 'messageCenter'", RelativeLayout.class);
    messageCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.messageCenterClick();
      }
    });
    // A tap on the order id view runs logisticIdOnClick.
    view = Utils.findRequiredView(source, R.id.order_id, "field 'orderId' and method 'logisticIdOnClick'");
    target.orderId = Utils.castView(view, R.id.order_id, "field 'orderId'", TextView.class);
    orderIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.logisticIdOnClick();
      }
    });
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderCloseIn = Utils.findRequiredViewAsType(source, R.id.order_close_in, "field 'orderCloseIn'", TextView.class);
    target.addressTitle = Utils.findRequiredViewAsType(source, R.id.address_title, "field 'addressTitle'", TextView.class);
    target.addressInfo = Utils.findRequiredViewAsType(source, R.id.address_info, "field 'addressInfo'", TextView.class);
    target.paywayImg = Utils.findRequiredViewAsType(source, R.id.payway_img, "field 'paywayImg'", ImageView.class);
    target.payway = Utils.findRequiredViewAsType(source, R.id.payway, "field 'payway'", TextView.class);
    target.cancelOrderLayout = Utils.findRequiredViewAsType(source, R.id.cancel_order_layout, "field 'cancelOrderLayout'", RelativeLayout.class);
    target.goPayLayout = Utils.findRequiredViewAsType(source, R.id.go_pay_layout, "field 'goPayLayout'", RelativeLayout.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    // The network error layout also works as a retry button: a tap on it calls reLoad.
    view = Utils.findRequiredView(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout' and method 'reLoad'");
    target.internetErrorLinearlayout = Utils.castView(view, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
    internetErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reLoad();
      }
    });
  }

  @Override
  public void unbind() {
    RePayActivity target = this.target;
    // After the first unbind() target is null, so any later call ends here with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idNumber = null;
    target.repayOrderList = null;
    target.back = null;
    target.haveNewMessage = null;
    target.messageCenter = null;
    target.orderId = null;
    target.orderTime = null;
    target.orderCloseIn = null;
    target.addressTitle = null;
    target.addressInfo = null;
    target.paywayImg = null;
    target.payway = null;
    target.cancelOrderLayout = null;
    target.goPayLayout = null;
    target.loadingPanel = null;
    target.mainView = null;
    target.addressLayout = null;
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.internetErrorLinearlayout = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity
    // before the stored view is released.
    backView.setOnClickListener(null);
    backView = null;
    messageCenterView.setOnClickListener(null);
    messageCenterView = null;
    orderIdView.setOnClickListener(null);
    orderIdView = null;
    internetErrorView.setOnClickListener(null);
    internetErrorView = null;
  }
}
