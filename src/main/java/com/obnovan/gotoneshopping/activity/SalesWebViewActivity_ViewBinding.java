/*
 * Connects SalesWebViewActivity's WebView, close button, title and progress bar to views under a
 * source view. It wires the close button to closeOnClick through a debouncing listener. unbind
 * nulls those fields and detaches the listener, and throws IllegalStateException if called a
 * second time. The one-argument constructor uses the window's decor view.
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

public class SalesWebViewActivity_ViewBinding implements Unbinder {
    private SalesWebViewActivity target;

    /**
     * Holds the close-button view so unbind can detach its click listener.
     */
    private View view2131230888;

    public SalesWebViewActivity_ViewBinding(SalesWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SalesWebViewActivity_ViewBinding(final SalesWebViewActivity target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.story_webview, "field 'webView'", WebView.class);
        // Looked up untyped first, because the same view is both cast into a field and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.close_fork, "field 'closeFork' and method 'closeOnClick'");
        target.closeFork = Utils.castView(view, R.id.close_fork, "field 'closeFork'", ImageView.class);
        view2131230888 = view;
        // Repeat taps are filtered before closeOnClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeOnClick();
            }
        });
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SalesWebViewActivity target = this.target;
        // A second unbind fails here instead of dereferencing the nulled view field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.closeFork = null;
        target.titleTV = null;
        target.progressBar = null;

        view2131230888.setOnClickListener(null);
        view2131230888 = null;

    }
}
