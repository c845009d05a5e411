/*
 * Binds the view fields of VouchersActivity to views found by id under a root view, and routes
 * clicks on four of those views to activity methods. All lookups and listener setup happen in the
 * constructor. unbind undoes both: it nulls the activity's fields and removes the four listeners.
 * It can run only once, because it clears the stored target and a second call then throws
 * IllegalStateException. Each view that has a click method is also kept in a field of its own,
 * because unbind needs it after the activity's fields are gone.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.widget.AddressManagementSwipeListView;

public class VouchersActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, and that null is how a repeated unbind
   * is detected.
   */
  private VouchersActivity target;

  /**
   * This field and the three below it each hold one clickable view, so that unbind can detach its
   * listener without looking the view up again.
   */
  private View view2131231262;

  private View view2131231566;

  private View view2131231098;

  private View view2131231582;

  /**
   * Uses the decor view of the activity's window as the search root, so setContentView must
   * already have run, or the required lookups fail.
   */
  public VouchersActivity_ViewBinding(VouchersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VouchersActivity_ViewBinding(final VouchersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source; the quoted text only names
    // the field in that error message.
    target.haveNewMessage = Utils.findRequiredView(source, R.id.have_new_message, "field 'haveNewMessage'");
    target.unfilledOrderBar = Utils.findRequiredViewAsType(source, R.id.unfilled_order_bar, "field 'unfilledOrderBar'", RelativeLayout.class);
    target.codeEd = Utils.findRequiredViewAsType(source, R.id.code_ed, "field 'codeEd'", EditText.class);
    // A view that backs both a field and a click method is looked up once as a plain View and then
    // cast, so the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.add_voucher_layout, "field 'addVoucherLayout' and method 'addVoucher'");
    target.addVoucherLayout = Utils.castView(view, R.id.add_voucher_layout, "field 'addVoucherLayout'", RelativeLayout.class);
    view2131231262 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls addVoucher only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addVoucher();
      }
    });
    target.searchNoItem = Utils.findRequiredViewAsType(source, R.id.search_no_item, "field 'searchNoItem'", RelativeLayout.class);
    // listview and listviewUsed, bound further down, are both cast to
    // AddressManagementSwipeListView, and each cast fails if the layout holds another type under
    // that id.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", AddressManagementSwipeListView.class);
    view = Utils.findRequiredView(source, R.id.select_layout, "field 'selectLayout' and method 'useOrDeleteCoupon'");
    target.selectLayout = Utils.castView(view, R.id.select_layout, "field 'selectLayout'", RelativeLayout.class);
    view2131231566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useOrDeleteCoupon();
      }
    });
    target.selectNumber = Utils.findRequiredViewAsType(source, R.id.select_number, "field 'selectNumber'", TextView.class);
    target.noItemText = Utils.findRequiredViewAsType(source, R.id.no_item_text, "field 'noItemText'", TextView.class);
    target.noItemLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemLayout'", LinearLayout.class);
    target.internetErrorLinearlayout = Utils.findRequiredViewAsType(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    // The notUsedLayout and usedLayout views are bound the same way as the two earlier clickable
    // views, each with its own debounced handler.
    view = Utils.findRequiredView(source, R.id.not_used_layout, "field 'notUsedLayout' and method 'notUsedLayoutOnClick'");
    target.notUsedLayout = Utils.castView(view, R.id.not_used_layout, "field 'notUsedLayout'", RelativeLayout.class);
    view2131231098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notUsedLayoutOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.used_layout, "field 'usedLayout' and method 'usedLayoutOnClick'");
    target.usedLayout = Utils.castView(view, R.id.used_layout, "field 'usedLayout'", RelativeLayout.class);
    view2131231582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.usedLayoutOnClick();
      }
    });
    target.noItemImage = Utils.findRequiredViewAsType(source, R.id.no_item_image, "field 'noItemImage'", ImageView.class);
    target.listviewUsed = Utils.findRequiredViewAsType(source, R.id.listview_used, "field 'listviewUsed'", AddressManagementSwipeListView.class);
    // selectView is kept as a plain View with no cast, so any view type under that id is accepted.
    target.selectView = Utils.findRequiredView(source, R.id.select_view, "field 'selectView'");
  }

  @Override
  public void unbind() {
    // Copies target into a local before nulling the field, so the clears below still reach the
    // activity.
    VouchersActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.haveNewMessage = null;
    target.unfilledOrderBar = null;
    target.codeEd = null;
    target.addVoucherLayout = null;
    target.searchNoItem = null;
    target.listview = null;
    target.selectLayout = null;
    target.selectNumber = null;
    target.noItemText = null;
    target.noItemLayout = null;
    target.internetErrorLinearlayout = null;
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.loadingPanel = null;
    target.notUsedLayout = null;
    target.usedLayout = null;
    target.noItemImage = null;
    target.listviewUsed = null;
    target.selectView = null;

    // The listeners are removed through the stored views because the activity's fields were nulled
    // just above.
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
    view2131231566.setOnClickListener(null);
    view2131231566 = null;
    view2131231098.setOnClickListener(null);
    view2131231098 = null;
    view2131231582.setOnClickListener(null);
    view2131231582 = null;
  }
}
