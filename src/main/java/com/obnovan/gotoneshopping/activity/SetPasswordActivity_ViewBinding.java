/*
 * Assigns each of SetPasswordActivity's eight bound view fields from its layout; no click
 * listeners are bound here. The one-argument constructor searches the activity's window decor
 * view. Every lookup is required, so a missing id or a wrong view type fails at bind time. unbind
 * may run only once: it nulls all eight fields, and a second call throws IllegalStateException.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
    this.target = target;

    target.registerNoteLayout = Utils.findRequiredViewAsType(source, R.id.register_note_layout, "field 'registerNoteLayout'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.visiable = Utils.findRequiredViewAsType(source, R.id.visiable, "field 'visiable'", ImageView.class);
    target.visiableLayout = Utils.findRequiredViewAsType(source, R.id.visiable_layout, "field 'visiableLayout'", RelativeLayout.class);
    target.resetPassword = Utils.findRequiredViewAsType(source, R.id.reset_password, "field 'resetPassword'", EditText.class);
    target.mainScrollview = Utils.findRequiredViewAsType(source, R.id.main_scrollview, "field 'mainScrollview'", ScrollView.class);
    target.loginPlaceholder = Utils.findRequiredViewAsType(source, R.id.login_placeholder, "field 'loginPlaceholder'", TextView.class);
    target.normalPlaceholder = Utils.findRequiredViewAsType(source, R.id.normal_placeholder, "field 'normalPlaceholder'", TextView.class);
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // target doubles as the bound flag; it is cleared before the fields, so a repeated call fails
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerNoteLayout = null;
    target.back = null;
    target.visiable = null;
    target.visiableLayout = null;
    target.resetPassword = null;
    target.mainScrollview = null;
    target.loginPlaceholder = null;
    target.normalPlaceholder = null;
  }
}
