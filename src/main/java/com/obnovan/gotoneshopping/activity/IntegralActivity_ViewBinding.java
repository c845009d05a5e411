/*
 * Finds each view of an IntegralActivity by resource id and stores it in the activity's fields,
 * and unbind clears those fields again. The one-argument constructor searches the window's decor
 * view. Unbind can run only once, because it nulls its stored target and throws if that is already
 * null.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class IntegralActivity_ViewBinding implements Unbinder {
  private IntegralActivity target;

  /**
   * The decor view is the search root, so the activity's content view has to be set before this
   * runs or the required lookups throw.
   */
  public IntegralActivity_ViewBinding(IntegralActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntegralActivity_ViewBinding(IntegralActivity target, View source) {
    this.target = target;

    // Each required lookup fails when the id is absent or the view has a different class, and the
    // quoted string names the field in that error.
    target.indexText = Utils.findRequiredViewAsType(source, R.id.index_text, "field 'indexText'", TextView.class);
    target.indexImage = Utils.findRequiredViewAsType(source, R.id.index_image, "field 'indexImage'", ImageView.class);
    target.creditText = Utils.findRequiredViewAsType(source, R.id.credit_text, "field 'creditText'", TextView.class);
    target.creditImage = Utils.findRequiredViewAsType(source, R.id.credit_image, "field 'creditImage'", ImageView.class);
    // integralBackground is kept as a plain View, so no class check is done for it.
    target.integralBackground = Utils.findRequiredView(source, R.id.integral_background, "field 'integralBackground'");
    target.friendRegisterNumberText = Utils.findRequiredViewAsType(source, R.id.friend_register_number_text, "field 'friendRegisterNumberText'", TextView.class);
    target.consumeSelfText = Utils.findRequiredViewAsType(source, R.id.consume_self_text, "field 'consumeSelfText'", TextView.class);
    target.friendGrowNumberText = Utils.findRequiredViewAsType(source, R.id.friend_grow_number_text, "field 'friendGrowNumberText'", TextView.class);
    target.friendList = Utils.findRequiredViewAsType(source, R.id.friend_list, "field 'friendList'", ListView.class);
    target.indexLayout = Utils.findRequiredViewAsType(source, R.id.index_layout, "field 'indexLayout'", LinearLayout.class);
    target.pointList = Utils.findRequiredViewAsType(source, R.id.point_list, "field 'pointList'", ListView.class);
    target.pointLayout = Utils.findRequiredViewAsType(source, R.id.point_layout, "field 'pointLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IntegralActivity target = this.target;
    // Guards the single-use rule: a second unbind finds target null here and throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every bound view reference so the activity no longer holds its views after unbinding.
    target.indexText = null;
    target.indexImage = null;
    target.creditText = null;
    target.creditImage = null;
    target.integralBackground = null;
    target.friendRegisterNumberText = null;
    target.consumeSelfText = null;
    target.friendGrowNumberText = null;
    target.friendList = null;
    target.indexLayout = null;
    target.pointList = null;
    target.pointLayout = null;
  }
}
