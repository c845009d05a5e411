/*
 * Binds WebViewActivity's five annotated fields to views under a root view, and routes clicks on
 * close_fork to closeOnClick. unbind nulls those fields and detaches that one listener. A second
 * call to unbind throws.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Holds the close icon so unbind can detach its listener after the activity's fields are
   * cleared.
   */
  private View view2131230888;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.story_webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.close_fork, "field 'closeFork' and method 'closeOnClick'");
    target.closeFork = Utils.castView(view, R.id.close_fork, "field 'closeFork'", ImageView.class);
    view2131230888 = view;
    // Debounced, so rapid taps call closeOnClick only once per accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeOnClick();
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.closeFork = null;
    target.titleTV = null;
    target.progressBar = null;
    target.shareBtn = null;

    view2131230888.setOnClickListener(null);
    view2131230888 = null;
  }
}
