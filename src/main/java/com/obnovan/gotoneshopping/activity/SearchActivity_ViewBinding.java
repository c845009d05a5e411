/*
 * Connects SearchActivity's annotated fields to views in its layout and routes clicks on the
 * clear-history row to clearSearchHistory. The one-argument constructor looks the views up in the
 * activity's window decor view. Each lookup is required, so a missing id or a wrong view type
 * fails at bind time. unbind reverses all of this once: it nulls the fields and the row's
 * listener, and a second call throws IllegalStateException.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.widget.AutoWidthButton;
import com.obnovan.gotoneshopping.widget.ClearEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View clearHistoryView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.resultSearchBar = Utils.findRequiredViewAsType(source, R.id.result_search_bar, "field 'resultSearchBar'", ClearEditText.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.result_layout, "field 'resultLayout'", RelativeLayout.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", RelativeLayout.class);
    target.autoWidthButton = Utils.findRequiredViewAsType(source, R.id.auto_width_button, "field 'autoWidthButton'", AutoWidthButton.class);
    // The same view serves both the clearHistory field and the click binding, so it is kept in
    // clearHistoryView for unbind.
    view = Utils.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'clearSearchHistory'");
    target.clearHistory = Utils.castView(view, R.id.clear_history, "field 'clearHistory'", RelativeLayout.class);
    clearHistoryView = view;
    // Butterknife's debouncing listener ignores a second click that arrives before the first has
    // been released on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchHistory();
      }
    });
    target.hotWords = Utils.findRequiredViewAsType(source, R.id.hot_words, "field 'hotWords'", AutoWidthButton.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultSearchBar = null;
    target.resultLayout = null;
    target.searchBar = null;
    target.autoWidthButton = null;
    target.clearHistory = null;
    target.hotWords = null;

    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
