/*
 * Binds the store screen's views into a StoreActivity and clears them again. The constructor looks
 * up each view by id in a source view and assigns it to a matching field of the activity. unbind()
 * sets every one of those fields back to null and detaches this binding from the activity. The
 * binding stays valid from construction until the first unbind() call, and a second call fails.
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

public class StoreActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is non-null while bound and set to null by
   * unbind(), which is how a repeated unbind is detected.
   */
  private StoreActivity target;

  /**
   * Searches the window's decor view, so the content view must already be set. Otherwise the
   * required lookups in the two-argument constructor find nothing and throw.
   */
  public StoreActivity_ViewBinding(StoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. Butter Knife's Utils throws if no view with the id exists under
   * source or the view is not of the given class, and the quoted field name goes into that error
   * message.
   */
  public StoreActivity_ViewBinding(StoreActivity target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'",
        ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'",
        ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.storeProductGrid = Utils.findRequiredViewAsType(source, R.id.store_product_grid, "field 'storeProductGrid'", GridViewWithHeaderAndFooter.class);
    target.internetErrorLinearlayout = Utils.findRequiredViewAsType(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
    target.customServiceButton = Utils.findRequiredViewAsType(source, R.id.custom_service_button, "field 'customServiceButton'", ImageView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
    target.sortMainView2 = Utils.findRequiredViewAsType(source, R.id.sort_main_view2, "field 'sortMainView2'", LinearLayout.class);
    target.normalText2 = Utils.findRequiredViewAsType(source, R.id.normal_text2, "field 'normalText2'", TextView.class);
    target.normalSortView2 = Utils.findRequiredViewAsType(source, R.id.normal_sort_view2, "field 'normalSortView2'", RelativeLayout.class);
    target.timeText2 = Utils.findRequiredViewAsType(source, R.id.time_text2, "field 'timeText2'", TextView.class);
    target.timeAsc2 = Utils.findRequiredViewAsType(source, R.id.time_asc2, "field 'timeAsc2'", ImageView.class);
    target.timeDesc2 = Utils.findRequiredViewAsType(source, R.id.time_desc2, "field 'timeDesc2'", ImageView.class);
    target.timeSortView2 = Utils.findRequiredViewAsType(source, R.id.time_sort_view2, "field 'timeSortView2'", RelativeLayout.class);
    target.priceText2 = Utils.findRequiredViewAsType(source, R.id.price_text2, "field 'priceText2'", TextView.class);
    target.priceAsc2 = Utils.findRequiredViewAsType(source, R.id.price_asc2, "field 'priceAsc2'", ImageView.class);
    target.priceDesc2 = Utils.findRequiredViewAsType(source, R.id.price_desc2, "field 'priceDesc2'", ImageView.class);
    target.priceSortView2 = Utils.findRequiredViewAsType(source, R.id.price_sort_view2, "field 'priceSortView2'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and nulled before the views are cleared. A second unbind()
    // then hits the null check and throws IllegalStateException rather than clearing an
    // already-cleared activity.
    StoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference means the activity no longer holds the views once the binding
    // is released.
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.loadingPanel = null;
    target.storeProductGrid = null;
    target.internetErrorLinearlayout = null;
    target.customServiceButton = null;
    target.shareBtn = null;
    target.sortMainView2 = null;
    target.normalText2 = null;
    target.normalSortView2 = null;
    target.timeText2 = null;
    target.timeAsc2 = null;
    target.timeDesc2 = null;
    target.timeSortView2 = null;
    target.priceText2 = null;
    target.priceAsc2 = null;
    target.priceDesc2 = null;
    target.priceSortView2 = null;
  }
}
