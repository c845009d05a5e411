/*
 * Looks up CommodityDetailInfoActivity's views under one root view, stores them in the activity's
 * fields, and sends taps on five views to four handler methods. Matching dark_ and light_ views
 * (back button, message center, new-message mark, top layout) are bound separately, and both
 * message-center views call the same handler. The constructor fetches each required view, checks
 * it against its field's type, and keeps only the five clickable views in fields of this class.
 * unbind clears every activity field set in the constructor, detaches those five listeners, and
 * may succeed only once.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.widget.ObservableScrollView;
import com.obnovan.gotoneshopping.widget.SlideDetailsLayout;
import com.obnovan.gotoneshopping.widget.ViewPageBrowser;

public class CommodityDetailInfoActivity_ViewBinding implements Unbinder {
  private CommodityDetailInfoActivity target;

  /**
   * view7f0800e4, view7f0801c6, view7f0800b1, view7f0802a7 and view7f080325 each hold one view
   * that gets a listener below. They exist only so unbind can remove those listeners.
   */
  private View view7f0800e4;

  private View view7f0801c6;

  private View view7f0800b1;

  private View view7f0802a7;

  private View view7f080325;

  public CommodityDetailInfoActivity_ViewBinding(CommodityDetailInfoActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run, or
    // every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public CommodityDetailInfoActivity_ViewBinding(final CommodityDetailInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is of the wrong class. The
    // quoted field name goes into that error message.
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    // Stored as a plain View with no type check, so any view class with this id is accepted.
    target.darkHaveNewMessage = Utils.findRequiredView(source, R.id.dark_have_new_message, "field 'darkHaveNewMessage'");
    // Fetched without a type first, because the same view is stored in a field and also given a
    // listener; castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.dark_message_center, "field 'darkMessageCenter' and method 'messageCenterOnClick'");
    target.darkMessageCenter = Utils.castView(view, R.id.dark_message_center, "field 'darkMessageCenter'", RelativeLayout.class);
    view7f0800e4 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap calls
    // messageCenterOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageCenterOnClick();
      }
    });
    target.darkToplayout = Utils.findRequiredViewAsType(source, R.id.dark_toplayout, "field 'darkToplayout'", RelativeLayout.class);
    target.lightHaveNewMessage = Utils.findRequiredView(source, R.id.light_have_new_message, "field 'lightHaveNewMessage'");
    // The light message-center view calls the same messageCenterOnClick as the dark one, so either
    // header variant opens the same action.
    view = Utils.findRequiredView(source, R.id.light_message_center, "field 'lightMessageCenter' and method 'messageCenterOnClick'");
    target.lightMessageCenter = Utils.castView(view, R.id.light_message_center, "field 'lightMessageCenter'", RelativeLayout.class);
    view7f0801c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageCenterOnClick();
      }
    });
    target.lightToplayout = Utils.findRequiredViewAsType(source, R.id.light_toplayout, "field 'lightToplayout'", RelativeLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // Tapping the color and size row calls colorSizeChooseOnClick, while the colorSizeChoose text
    // inside it is bound further down with no listener of its own.
    view = Utils.findRequiredView(source, R.id.color_size_choose_layout, "field 'colorSizeChooseLayout' and method 'colorSizeChooseOnClick'");
    target.colorSizeChooseLayout = Utils.castView(view, R.id.color_size_choose_layout, "field 'colorSizeChooseLayout'", RelativeLayout.class);
    view7f0800b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorSizeChooseOnClick();
      }
    });
    target.slideDetailsLayout = Utils.findRequiredViewAsType(source, R.id.slide_details_layout, "field 'slideDetailsLayout'", SlideDetailsLayout.class);
    target.storeLogo = Utils.findRequiredViewAsType(source, R.id.brand_logo, "field 'storeLogo'", SimpleDraweeView.class);
    target.storeBanner = Utils.findRequiredViewAsType(source, R.id.brand_image, "field 'storeBanner'", SimpleDraweeView.class);
    target.ratingCount = Utils.findRequiredViewAsType(source, R.id.rating_count, "field 'ratingCount'", TextView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    // A tap on the reviews view calls initReviewsFragment, so the review list is set up on this
    // tap.
    view = Utils.findRequiredView(source, R.id.reviews_view, "field 'reviewsView' and method 'initReviewsFragment'");
    target.reviewsView = Utils.castView(view, R.id.reviews_view, "field 'reviewsView'", LinearLayout.class);
    view7f0802a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initReviewsFragment();
      }
    });
    // The pruduct_view_pager id is bound as written; changing it here requires the same change in
    // the layout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pruduct_view_pager, "field 'viewPager'", ViewPageBrowser.class);
    target.designerStory = Utils.findRequiredViewAsType(source, R.id.designer_story, "field 'designerStory'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    target.bottomlinearlayoutWithoutStock = Utils.findRequiredViewAsType(source, R.id.bottomlinearlayout_without_stock, "field 'bottomlinearlayoutWithoutStock'", LinearLayout.class);
    target.bottomlinearlayout = Utils.findRequiredViewAsType(source, R.id.bottomlinearlayout, "field 'bottomlinearlayout'", LinearLayout.class);
    target.brandName = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brandName'", TextView.class);
    target.brandLogoLayout = Utils.findRequiredViewAsType(source, R.id.brand_logo_layout, "field 'brandLogoLayout'", RelativeLayout.class);
    // Taps on the store row call designerStoryOnClick, a handler named differently from the
    // storeLayout field it is attached to.
    view = Utils.findRequiredView(source, R.id.store_layout, "field 'storeLayout' and method 'designerStoryOnClick'");
    target.storeLayout = Utils.castView(view, R.id.store_layout, "field 'storeLayout'", LinearLayout.class);
    view7f080325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.designerStoryOnClick();
      }
    });
    // lightGrayView is also bound untyped, like the two new-message marks.
    target.lightGrayView = Utils.findRequiredView(source, R.id.light_gray_view, "field 'lightGrayView'");
    target.colorSizeChoose = Utils.findRequiredViewAsType(source, R.id.color_size_choose, "field 'colorSizeChoose'", TextView.class);
    target.promotionIcon = Utils.findRequiredViewAsType(source, R.id.promotion_icon, "field 'promotionIcon'", SimpleDraweeView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.internetErrorLinearlayout = Utils.findRequiredViewAsType(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
    target.label3Text = Utils.findRequiredViewAsType(source, R.id.label3_text, "field 'label3Text'", TextView.class);
    target.label3Layout = Utils.findRequiredViewAsType(source, R.id.label3_layout, "field 'label3Layout'", RelativeLayout.class);
    target.advertismentImage = Utils.findRequiredViewAsType(source, R.id.advertisment_image, "field 'advertismentImage'", SimpleDraweeView.class);
    target.productPriceText = Utils.findRequiredViewAsType(source, R.id.product_price_text, "field 'productPriceText'", TextView.class);
    target.origenalPrice = Utils.findRequiredViewAsType(source, R.id.origenal_price, "field 'origenalPrice'", TextView.class);
    target.productNameText = Utils.findRequiredViewAsType(source, R.id.product_name_text, "field 'productNameText'", TextView.class);
    target.postage = Utils.findRequiredViewAsType(source, R.id.postage, "field 'postage'", TextView.class);
    target.isInStock = Utils.findRequiredViewAsType(source, R.id.is_in_stock, "field 'isInStock'", TextView.class);
    target.shipText = Utils.findRequiredViewAsType(source, R.id.ship_text, "field 'shipText'", TextView.class);
    // goHome, shareBtn, both back buttons, the service and cart layouts, and the two bottom
    // buttons get no listener in this class, so their clicks must be wired elsewhere.
    target.goHome = Utils.findRequiredViewAsType(source, R.id.go_home, "field 'goHome'", ImageView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
    target.lightBack = Utils.findRequiredViewAsType(source, R.id.light_back, "field 'lightBack'", ImageView.class);
    target.darkBack = Utils.findRequiredViewAsType(source, R.id.dark_back, "field 'darkBack'", ImageView.class);
    target.customServiceButton = Utils.findRequiredViewAsType(source, R.id.custom_service_button, "field 'customServiceButton'", RelativeLayout.class);
    target.shoppingcartlayout = Utils.findRequiredViewAsType(source, R.id.shoppingcartlayout, "field 'shoppingcartlayout'", RelativeLayout.class);
    target.joinShoppingcartBtn = Utils.findRequiredViewAsType(source, R.id.join_shoppingcart_btn, "field 'joinShoppingcartBtn'", Button.class);
    target.buyBtn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buyBtn'", Button.class);
  }

  @Override
  public void unbind() {
    CommodityDetailInfoActivity target = this.target;
    // Nulling target before the activity's fields makes a second unbind fail here rather than
    // clear an activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the detached views be freed together with the activity.
    target.flContent = null;
    target.darkHaveNewMessage = null;
    target.darkMessageCenter = null;
    target.darkToplayout = null;
    target.lightHaveNewMessage = null;
    target.lightMessageCenter = null;
    target.lightToplayout = null;
    target.webview = null;
    target.colorSizeChooseLayout = null;
    target.slideDetailsLayout = null;
    target.storeLogo = null;
    target.storeBanner = null;
    target.ratingCount = null;
    target.userHead = null;
    target.userName = null;
    target.date = null;
    target.comment = null;
    target.reviewsView = null;
    target.viewPager = null;
    target.designerStory = null;
    target.scrollView = null;
    target.bottomlinearlayoutWithoutStock = null;
    target.bottomlinearlayout = null;
    target.brandName = null;
    target.brandLogoLayout = null;
    target.storeLayout = null;
    target.lightGrayView = null;
    target.colorSizeChoose = null;
    target.promotionIcon = null;
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.loadingPanel = null;
    target.internetErrorLinearlayout = null;
    target.label3Text = null;
    target.label3Layout = null;
    target.advertismentImage = null;
    target.productPriceText = null;
    target.origenalPrice = null;
    target.productNameText = null;
    target.postage = null;
    target.isInStock = null;
    target.shipText = null;
    target.goHome = null;
    target.shareBtn = null;
    target.lightBack = null;
    target.darkBack = null;
    target.customServiceButton = null;
    target.shoppingcartlayout = null;
    target.joinShoppingcartBtn = null;
    target.buyBtn = null;

    // Each of the five listeners holds the activity, so it is removed before the field is cleared.
    // Any view given a listener in the constructor needs its own matching pair of lines here.
    view7f0800e4.setOnClickListener(null);
    view7f0800e4 = null;
    view7f0801c6.setOnClickListener(null);
    view7f0801c6 = null;
    view7f0800b1.setOnClickListener(null);
    view7f0800b1 = null;
    view7f0802a7.setOnClickListener(null);
    view7f0802a7 = null;
    view7f080325.setOnClickListener(null);
    view7f080325 = null;
  }
}
