/*
 * Connects LoginActivity's view fields and click handlers to the views in its layout, and later
 * detaches them. The constructor looks up each view by id under a root view and stores it in the
 * activity's fields. For the three clickable views it also keeps a private reference and installs
 * a listener that forwards the click to the matching activity method. unbind reverses this by
 * clearing the activity's fields and those listeners, and it may run only once per binding.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131231253;

  private View view2131230891;

  private View view2131231682;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * or the required lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // description string names the field in the error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.usernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'usernameText'", EditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.password_text, "field 'passwordText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_register, "field 'newRegister' and method 'newRegisterOnClick'");
    target.newRegister = Utils.castView(view, R.id.new_register, "field 'newRegister'", TextView.class);
    view2131231253 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls newRegisterOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newRegisterOnClick();
      }
    });
    target.forgerPassword = Utils.findRequiredViewAsType(source, R.id.forger_password, "field 'forgerPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weixin_login, "field 'weixinLogin' and method 'weixinLoginOnClick'");
    target.weixinLogin = Utils.castView(view, R.id.weixin_login, "field 'weixinLogin'", LinearLayout.class);
    view2131231682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinLoginOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_login, "field 'codeLogin' and method 'codeLoginOnClick'");
    target.codeLogin = Utils.castView(view, R.id.code_login, "field 'codeLogin'", LinearLayout.class);
    view2131230891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeLoginOnClick();
      }
    });
    target.mainScrollview = Utils.findRequiredViewAsType(source, R.id.main_scrollview, "field 'mainScrollview'", ScrollView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes any second call throw here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.usernameText = null;
    target.passwordText = null;
    target.newRegister = null;
    target.forgerPassword = null;
    target.weixinLogin = null;
    target.codeLogin = null;
    target.mainScrollview = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    view2131231253.setOnClickListener(null);
    view2131231253 = null;
    view2131231682.setOnClickListener(null);
    view2131231682 = null;
    view2131230891.setOnClickListener(null);
    view2131230891 = null;
  }
}
