/*
 * Looks up FindPasswordActivity's four views by id in the given root, which defaults to the
 * window's decor view, and assigns them to the activity's fields. No click listeners are set here,
 * so unbind only nulls the fields. A second unbind call throws IllegalStateException.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindPasswordActivity_ViewBinding(FindPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds the view and casts it to the given class, failing with the
    // description if either step fails.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.mainScrollview = Utils.findRequiredViewAsType(source, R.id.main_scrollview, "field 'mainScrollview'", ScrollView.class);
  }

  @Override
  public void unbind() {
    FindPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.back = null;
    target.phoneNumber = null;
    target.mainScrollview = null;
  }
}
