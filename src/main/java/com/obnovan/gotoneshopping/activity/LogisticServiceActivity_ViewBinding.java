/*
 * Binds LogisticServiceActivity's two labels and its list to the layout, and forwards taps on the
 * tracking id label to logisticIdOnClick. unbind clears those fields and the listener, and it may
 * run only once.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class LogisticServiceActivity_ViewBinding implements Unbinder {
  private LogisticServiceActivity target;

  private View view2131231205;

  public LogisticServiceActivity_ViewBinding(LogisticServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups search under source; ButterKnife.bind(this) in the activity passes the decor view, so
   * it must come after setContentView.
   */
  public LogisticServiceActivity_ViewBinding(final LogisticServiceActivity target, View source) {
    this.target = target;

    View view;
    target.logisticName = Utils.findRequiredViewAsType(source, R.id.logistic_name, "field 'logisticName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logistic_id, "field 'logisticId' and method 'logisticIdOnClick'");
    target.logisticId = Utils.castView(view, R.id.logistic_id, "field 'logisticId'", TextView.class);
    view2131231205 = view;
    // Debounced, so a rapid second tap is ignored until the first click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logisticIdOnClick();
      }
    });
    target.logisticListview = Utils.findRequiredViewAsType(source, R.id.logistic_listview, "field 'logisticListview'", ListView.class);
  }

  @Override
  public void unbind() {
    LogisticServiceActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logisticName = null;
    target.logisticId = null;
    target.logisticListview = null;

    view2131231205.setOnClickListener(null);
    view2131231205 = null;
  }
}
