/*
 * Fills SingleImageViewActivity's back and imageview fields from a root view and sends clicks on
 * back to backOnClick. unbind clears both fields and detaches the listener, and may be called only
 * once.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class SingleImageViewActivity_ViewBinding implements Unbinder {
  private SingleImageViewActivity target;

  private View backView;

  public SingleImageViewActivity_ViewBinding(SingleImageViewActivity target) {
    // The decor view is the root of the whole window, so the lookups need the content view to be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  public SingleImageViewActivity_ViewBinding(final SingleImageViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backOnClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    // Kept so that unbind can remove the listener, which captures target, after target.back has
    // been nulled.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick();
      }
    });
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    SingleImageViewActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.imageview = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
