/*
 * Connects BaiTiaoWebViewActivity's four annotated view fields to its layout and wires the close
 * icon's click to closeOnClick through a debouncing listener. unbind reverses all of it once,
 * clearing the fields and the listener.
 */
package com.obnovan.gotoneshopping.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

@UiThread
public class BaiTiaoWebViewActivity_ViewBinding implements Unbinder {
  private BaiTiaoWebViewActivity target;

  private View closeForkView;

  @UiThread
  public BaiTiaoWebViewActivity_ViewBinding(BaiTiaoWebViewActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaiTiaoWebViewActivity_ViewBinding(final BaiTiaoWebViewActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the exception thrown when a required view is missing or
    // has the wrong type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.story_webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.close_fork, "field 'closeFork' and method 'closeOnClick'");
    target.closeFork = Utils.castView(view, R.id.close_fork, "field 'closeFork'", ImageView.class);
    // Kept so unbind can detach the listener after the activity's field is cleared.
    closeForkView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls closeOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeOnClick();
      }
    });
    target.unfilledOrderBar = Utils.findRequiredViewAsType(source, R.id.unfilled_order_bar, "field 'unfilledOrderBar'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiTiaoWebViewActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.closeFork = null;
    target.unfilledOrderBar = null;
    target.progressBar = null;

    closeForkView.setOnClickListener(null);
    closeForkView = null;
  }
}
