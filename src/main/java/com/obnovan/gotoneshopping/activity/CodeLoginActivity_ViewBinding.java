/*
 * Looks up CodeLoginActivity's views under one root view, stores them in the activity's fields,
 * and sends taps on two rows to the activity's handler methods. The constructor fetches each
 * required view, checks it against the field's type, and keeps the two clickable views in fields
 * of this class. unbind later clears the activity's view fields, removes both click listeners and
 * drops its own references. unbind can succeed only once.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class CodeLoginActivity_ViewBinding implements Unbinder {
  private CodeLoginActivity target;

  /**
   * Held only so unbind can later remove the listener set on the weixin_login row; view7f080251
   * does the same for the password_login row.
   */
  private View view7f0803c2;

  private View view7f080251;

  public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public CodeLoginActivity_ViewBinding(final CodeLoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing, and the quoted text names the field in that
    // error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.identifyingCode = Utils.findRequiredViewAsType(source, R.id.identifying_code, "field 'identifyingCode'", EditText.class);
    target.resend = Utils.findRequiredViewAsType(source, R.id.resend, "field 'resend'", TextView.class);
    target.waitResend = Utils.findRequiredViewAsType(source, R.id.wait_resend, "field 'waitResend'", TextView.class);
    // Fetched without a type first, because this one view is both stored in a field and given a
    // listener; castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.weixin_login, "field 'weixinLogin' and method 'weixinLoginOnClick'");
    target.weixinLogin = Utils.castView(view, R.id.weixin_login, "field 'weixinLogin'", LinearLayout.class);
    view7f0803c2 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap runs
    // weixinLoginOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinLoginOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_login, "field 'passwordLogin' and method 'passwordLoginOnClick'");
    target.passwordLogin = Utils.castView(view, R.id.password_login, "field 'passwordLogin'", LinearLayout.class);
    view7f080251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordLoginOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    CodeLoginActivity target = this.target;
    // target is cleared before the fields are nulled, so any second call fails this check instead
    // of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.phoneNumber = null;
    target.identifyingCode = null;
    target.resend = null;
    target.waitResend = null;
    target.weixinLogin = null;
    target.passwordLogin = null;

    // The listener is detached before the reference is dropped, so the view no longer holds the
    // anonymous listener, which in turn holds the activity.
    view7f0803c2.setOnClickListener(null);
    view7f0803c2 = null;
    view7f080251.setOnClickListener(null);
    view7f080251 = null;
  }
}
