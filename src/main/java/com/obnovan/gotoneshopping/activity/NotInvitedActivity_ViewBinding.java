/*
 * Binds NotInvitedActivity's back icon, title bar and empty-state views from a source view, and
 * attaches a click handler to the back icon that calls backOnClick. Unbind undoes all of it. Every
 * lookup is required, so a layout missing any of these ids fails at construction.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class NotInvitedActivity_ViewBinding implements Unbinder {
  private NotInvitedActivity target;

  /**
   * Holds the back view apart from the activity's field so that unbind can detach its listener.
   */
  private View backClick;

  public NotInvitedActivity_ViewBinding(NotInvitedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotInvitedActivity_ViewBinding(final NotInvitedActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backOnClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The handler takes no view argument, so the clicked view is not passed on.
        target.backOnClick();
      }
    });
    target.toplayout = Utils.findRequiredViewAsType(source, R.id.toplayout, "field 'toplayout'", RelativeLayout.class);
    target.noItemImage = Utils.findRequiredViewAsType(source, R.id.no_item_image, "field 'noItemImage'", ImageView.class);
    target.noItemText = Utils.findRequiredViewAsType(source, R.id.no_item_text, "field 'noItemText'", TextView.class);
    target.noItemLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NotInvitedActivity target = this.target;
    // A second unbind call throws here instead of failing on a null field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toplayout = null;
    target.noItemImage = null;
    target.noItemText = null;
    target.noItemLayout = null;

    backClick.setOnClickListener(null);
    backClick = null;
  }
}
