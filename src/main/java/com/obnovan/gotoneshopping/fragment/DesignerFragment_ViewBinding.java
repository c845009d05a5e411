/*
 * Binds DesignerFragment's four view fields to views found by id in the given source view; unbind
 * sets them back to null.
 */
package com.obnovan.gotoneshopping.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class DesignerFragment_ViewBinding implements Unbinder {
  private DesignerFragment target;

  /**
   * Each lookup throws if the id is missing or the view is of another type, so the layout must
   * contain all four.
   */
  public DesignerFragment_ViewBinding(DesignerFragment target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.internetErrorLinearlayout = Utils.findRequiredViewAsType(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DesignerFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.middle = null;
    target.fore = null;
    target.internetErrorLinearlayout = null;
  }
}
