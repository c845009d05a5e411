/*
 * Binds ResultActivity's views for ButterKnife: a constructor looks up each view by id under the
 * given source view and stores it in the activity's package-private field of the same name. unbind
 * later sets every one of those fields back to null and marks the binder as used, so it can be
 * cleared only once.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.widget.GridViewWithHeaderAndFooter;

/**
 * Holds the activity until unbind; a null value here means the bindings were already cleared.
 */
public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  public ResultActivity_ViewBinding(ResultActivity target) {
    // With only the activity given, views are searched under the window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ResultActivity_ViewBinding(ResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in the error message.
    target.categoryProductGrid = Utils.findRequiredViewAsType(source, R.id.category_product_grid, "field 'categoryProductGrid'", GridViewWithHeaderAndFooter.class);
    target.internetErrorLinearlayout = Utils.findRequiredViewAsType(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
    target.categoryNameTx = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryNameTx'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", RelativeLayout.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.result_layout, "field 'resultLayout'", RelativeLayout.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.noItemText = Utils.findRequiredViewAsType(source, R.id.no_item_text, "field 'noItemText'", TextView.class);
    target.noItemLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemLayout'", LinearLayout.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.normalSortView = Utils.findRequiredViewAsType(source, R.id.normal_sort_view, "field 'normalSortView'", RelativeLayout.class);
    target.timeSortView = Utils.findRequiredViewAsType(source, R.id.time_sort_view, "field 'timeSortView'", RelativeLayout.class);
    target.priceSortView = Utils.findRequiredViewAsType(source, R.id.price_sort_view, "field 'priceSortView'", RelativeLayout.class);
    target.normalText = Utils.findRequiredViewAsType(source, R.id.normal_text, "field 'normalText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.timeAsc = Utils.findRequiredViewAsType(source, R.id.time_asc, "field 'timeAsc'", ImageView.class);
    target.timeDesc = Utils.findRequiredViewAsType(source, R.id.time_desc, "field 'timeDesc'", ImageView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
    target.priceAsc = Utils.findRequiredViewAsType(source, R.id.price_asc, "field 'priceAsc'", ImageView.class);
    target.priceDesc = Utils.findRequiredViewAsType(source, R.id.price_desc, "field 'priceDesc'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResultActivity target = this.target;
    // A second call to unbind fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binder cannot unbind the activity again.
    this.target = null;

    // Nulls every field the constructor assigned, so the activity no longer holds these views and
    // any later use of them sees null.
    target.categoryProductGrid = null;
    target.internetErrorLinearlayout = null;
    target.categoryNameTx = null;
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.searchBar = null;
    target.resultLayout = null;
    target.searchText = null;
    target.back = null;
    target.noItemText = null;
    target.noItemLayout = null;
    target.loadingPanel = null;
    target.normalSortView = null;
    target.timeSortView = null;
    target.priceSortView = null;
    target.normalText = null;
    target.timeText = null;
    target.timeAsc = null;
    target.timeDesc = null;
    target.priceText = null;
    target.priceAsc = null;
    target.priceDesc = null;
  }
}
