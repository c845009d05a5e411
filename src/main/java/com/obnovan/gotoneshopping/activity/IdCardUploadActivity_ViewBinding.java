/*
 * Binds IdCardUploadActivity's views into its fields and sends clicks on the back button, the two
 * add-photo layouts and the save layout to the activity's handlers. unbind clears the fields and
 * detaches the four listeners, and a second call throws.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class IdCardUploadActivity_ViewBinding implements Unbinder {
  private IdCardUploadActivity target;

  /**
   * Click-bound views in binding order: back, add front photo, add back photo, save.
   */
  private View view2131230783;

  private View view2131230750;

  private View view2131230749;

  private View view2131231416;

  public IdCardUploadActivity_ViewBinding(IdCardUploadActivity target) {
    // The decor view must already hold the inflated layout, so the activity binds after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public IdCardUploadActivity_ViewBinding(final IdCardUploadActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backOnClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131230783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick();
      }
    });
    target.IDCardPositiveImageview = Utils.findRequiredViewAsType(source, R.id.IDCard_positive, "field 'IDCardPositiveImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_IDCard_positive, "field 'addIDCardPositive' and method 'addIDCardPositiveOnclick'");
    target.addIDCardPositive = Utils.castView(view, R.id.add_IDCard_positive, "field 'addIDCardPositive'", LinearLayout.class);
    view2131230750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because the activity's handler takes a View
        // parameter.
        target.addIDCardPositiveOnclick(p0);
      }
    });
    target.IDCardNegativeImageview = Utils.findRequiredViewAsType(source, R.id.IDCard_negative, "field 'IDCardNegativeImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_IDCard_negative, "field 'addIDCardNegative' and method 'addIDCardNegativeOnclick'");
    target.addIDCardNegative = Utils.castView(view, R.id.add_IDCard_negative, "field 'addIDCardNegative'", LinearLayout.class);
    view2131230749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIDCardNegativeOnclick(p0);
      }
    });
    target.idCardLayout = Utils.findRequiredViewAsType(source, R.id.id_card_layout, "field 'idCardLayout'", LinearLayout.class);
    // save_layout is bound only for its click; the activity has no field for it, so unbind has no
    // field to null but still removes its listener.
    view = Utils.findRequiredView(source, R.id.save_layout, "method 'saveOnClick'");
    view2131231416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdCardUploadActivity target = this.target;
    // A null target means unbind already ran, and a second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.IDCardPositiveImageview = null;
    target.addIDCardPositive = null;
    target.IDCardNegativeImageview = null;
    target.addIDCardNegative = null;
    target.idCardLayout = null;

    // Removing the listeners drops the anonymous handlers that capture target, so the views no
    // longer keep the activity reachable.
    view2131230783.setOnClickListener(null);
    view2131230783 = null;
    view2131230750.setOnClickListener(null);
    view2131230750 = null;
    view2131230749.setOnClickListener(null);
    view2131230749 = null;
    view2131231416.setOnClickListener(null);
    view2131231416 = null;
  }
}
