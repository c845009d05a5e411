/*
 * Binds WelcomeActivity's three fields to views under a root view, casting each one to its
 * declared type. No click handlers are wired, so unbind only nulls those fields and its stored
 * target. Calling unbind twice throws.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view first,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.welcomePic = Utils.findRequiredViewAsType(source, R.id.welcome_pic, "field 'welcomePic'", SimpleDraweeView.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.count_text, "field 'countText'", TextView.class);
    target.countLayout = Utils.findRequiredViewAsType(source, R.id.count_layout, "field 'countLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // The stored target is already null after the first unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomePic = null;
    target.countText = null;
    target.countLayout = null;
  }
}
