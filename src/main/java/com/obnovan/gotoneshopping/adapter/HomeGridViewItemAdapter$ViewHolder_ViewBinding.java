/*
 * Looks up every view of a product grid cell by id and stores each one in the holder: the product,
 * promotion and country images, the descriptive and price texts, three label text/layout pairs and
 * the store layout. unbind nulls all of them and detaches the target, so it can run only once.
 */
package com.obnovan.gotoneshopping.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class HomeGridViewItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeGridViewItemAdapter.ViewHolder target;

  public HomeGridViewItemAdapter$ViewHolder_ViewBinding(HomeGridViewItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different class, so any layout
    // bound through this holder must keep every id below with a matching view type; the quoted
    // field name appears in that error.
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", SimpleDraweeView.class);
    target.promotionIcon = Utils.findRequiredViewAsType(source, R.id.promotion_icon, "field 'promotionIcon'", SimpleDraweeView.class);
    target.gridItemCountryImage = Utils.findRequiredViewAsType(source, R.id.grid_item_country_image, "field 'gridItemCountryImage'", SimpleDraweeView.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", TextView.class);
    target.productShortDescription = Utils.findRequiredViewAsType(source, R.id.product_short_description, "field 'productShortDescription'", TextView.class);
    target.productDescriptionText = Utils.findRequiredViewAsType(source, R.id.product_description_text, "field 'productDescriptionText'", TextView.class);
    target.label1Text = Utils.findRequiredViewAsType(source, R.id.label1_text, "field 'label1Text'", TextView.class);
    // The label containers are cast to RelativeLayout, so changing their type in the layout XML to
    // another ViewGroup makes binding throw instead of silently giving a wrong view.
    target.label1Layout = Utils.findRequiredViewAsType(source, R.id.label1_layout, "field 'label1Layout'", RelativeLayout.class);
    target.label2Text = Utils.findRequiredViewAsType(source, R.id.label2_text, "field 'label2Text'", TextView.class);
    target.label2Layout = Utils.findRequiredViewAsType(source, R.id.label2_layout, "field 'label2Layout'", RelativeLayout.class);
    target.label3Text = Utils.findRequiredViewAsType(source, R.id.label3_text, "field 'label3Text'", TextView.class);
    target.label3Layout = Utils.findRequiredViewAsType(source, R.id.label3_layout, "field 'label3Layout'", RelativeLayout.class);
    target.productPriceText = Utils.findRequiredViewAsType(source, R.id.product_price_text, "field 'productPriceText'", TextView.class);
    target.productOrigenalPriceText = Utils.findRequiredViewAsType(source, R.id.product_origenal_price_text, "field 'productOrigenalPriceText'", TextView.class);
    target.store = Utils.findRequiredViewAsType(source, R.id.store, "field 'store'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeGridViewItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Detaching the target first makes any later unbind fail at the null check above instead of
    // running again.
    this.target = null;

    // Every field bound in the constructor is cleared here. A field added there without a matching
    // line here would keep its view alive after unbind.
    target.productImage = null;
    target.promotionIcon = null;
    target.gridItemCountryImage = null;
    target.country = null;
    target.productShortDescription = null;
    target.productDescriptionText = null;
    target.label1Text = null;
    target.label1Layout = null;
    target.label2Text = null;
    target.label2Layout = null;
    target.label3Text = null;
    target.label3Layout = null;
    target.productPriceText = null;
    target.productOrigenalPriceText = null;
    target.store = null;
  }
}
