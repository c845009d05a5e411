/*
 * Looks up each view the group-buy commodity detail screen uses by resource id and stores it in a
 * field of CommodityDetailInfoGroupActivity. It also wires six clickable views to the activity's
 * handler methods through debounced click listeners. The constructor does every lookup in one pass
 * from a single root view, so the activity's layout must already be inflated when it runs. A
 * missing id, or a view of the wrong class, makes the library lookup throw IllegalStateException,
 * and the message uses the description string. unbind() reverses the work once: it nulls the same
 * fields and detaches the six listeners.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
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
import com.obnovan.gotoneshopping.widget.ViewPageBrowser;

public class CommodityDetailInfoGroupActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind() sets this to null, and that null is what makes a
   * second unbind() call throw.
   */
  private CommodityDetailInfoGroupActivity target;

  /**
   * Kept apart from the activity's field so unbind() can still remove the click listener after
   * that field is nulled. The other listener-holding view fields below follow the same pattern.
   */
  private View colorSizeChooseLayoutView;

  private View lightMessageCenterView;

  private View darkMessageCenterView;

  private View singleBuyView;

  private View groupBuyView;

  private View groupRulesView;

  /**
   * Searches the window's decor view, so ids are found anywhere in the window. Call this only
   * after setContentView; before that the required lookups fail and throw.
   */
  public CommodityDetailInfoGroupActivity_ViewBinding(CommodityDetailInfoGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns views in a fixed order. If a lookup throws partway, the fields already assigned keep
   * their views and the rest stay untouched. Because construction did not finish, there is no
   * binding object left to unbind.
   */
  public CommodityDetailInfoGroupActivity_ViewBinding(final CommodityDetailInfoGroupActivity target,
      View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener, so the listener goes on the
    // exact instance that was just cast and stored.
    View view;
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.internetErrorLinearlayout = Utils.findRequiredViewAsType(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
    target.pruductViewPager = Utils.findRequiredViewAsType(source, R.id.pruduct_view_pager, "field 'pruductViewPager'", ViewPageBrowser.class);
    target.promotionIcon = Utils.findRequiredViewAsType(source, R.id.promotion_icon, "field 'promotionIcon'", SimpleDraweeView.class);
    target.productPriceText = Utils.findRequiredViewAsType(source, R.id.product_price_text, "field 'productPriceText'", TextView.class);
    target.origenalPrice = Utils.findRequiredViewAsType(source, R.id.origenal_price, "field 'origenalPrice'", TextView.class);
    target.groupNo = Utils.findRequiredViewAsType(source, R.id.group_no, "field 'groupNo'", TextView.class);
    target.productNameText = Utils.findRequiredViewAsType(source, R.id.product_name_text, "field 'productNameText'", TextView.class);
    target.colorSizeChoose = Utils.findRequiredViewAsType(source, R.id.color_size_choose, "field 'colorSizeChoose'", TextView.class);
    target.label3Text = Utils.findRequiredViewAsType(source, R.id.label3_text, "field 'label3Text'", TextView.class);
    target.label3Layout = Utils.findRequiredViewAsType(source, R.id.label3_layout, "field 'label3Layout'", RelativeLayout.class);
    // The description names both the field and the handler method, so an exception for a missing
    // view reports both.
    view = Utils.findRequiredView(source, R.id.color_size_choose_layout, "field 'colorSizeChooseLayout' and method 'colorSizeChooseOnClick'");
    // castView checks the found view against RelativeLayout and throws IllegalStateException on a
    // mismatch. In that case no listener has been attached yet.
    target.colorSizeChooseLayout = Utils.castView(view, R.id.color_size_choose_layout, "field 'colorSizeChooseLayout'", RelativeLayout.class);
    colorSizeChooseLayoutView = view;
    // A quick repeat click is dropped until the listener re-enables itself, so a double tap calls
    // colorSizeChooseOnClick once. The anonymous class captures the final target, which is why
    // unbind() must clear this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorSizeChooseOnClick();
      }
    });
    target.ratingCount = Utils.findRequiredViewAsType(source, R.id.rating_count, "field 'ratingCount'", TextView.class);
    // The head, nickName, groupSize, time, joinGroup and groupLayout lookups repeat for ids ending
    // in 1, 2 and 3. A fourth slot needs a layout id, activity fields, and matching lines both
    // here and in unbind().
    target.head1 = Utils.findRequiredViewAsType(source, R.id.head1, "field 'head1'", SimpleDraweeView.class);
    target.nickName1 = Utils.findRequiredViewAsType(source, R.id.nick_name1, "field 'nickName1'", TextView.class);
    target.groupSize1 = Utils.findRequiredViewAsType(source, R.id.group_size1, "field 'groupSize1'", TextView.class);
    target.time1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'time1'", TextView.class);
    target.joinGroup1 = Utils.findRequiredViewAsType(source, R.id.join_group1, "field 'joinGroup1'", Button.class);
    target.groupLayout1 = Utils.findRequiredViewAsType(source, R.id.group_layout1, "field 'groupLayout1'", RelativeLayout.class);
    target.head2 = Utils.findRequiredViewAsType(source, R.id.head2, "field 'head2'", SimpleDraweeView.class);
    target.nickName2 = Utils.findRequiredViewAsType(source, R.id.nick_name2, "field 'nickName2'", TextView.class);
    target.groupSize2 = Utils.findRequiredViewAsType(source, R.id.group_size2, "field 'groupSize2'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", TextView.class);
    target.joinGroup2 = Utils.findRequiredViewAsType(source, R.id.join_group2, "field 'joinGroup2'", Button.class);
    target.groupLayout2 = Utils.findRequiredViewAsType(source, R.id.group_layout2, "field 'groupLayout2'", RelativeLayout.class);
    target.head3 = Utils.findRequiredViewAsType(source, R.id.head3, "field 'head3'", SimpleDraweeView.class);
    target.nickName3 = Utils.findRequiredViewAsType(source, R.id.nick_name3, "field 'nickName3'", TextView.class);
    target.groupSize3 = Utils.findRequiredViewAsType(source, R.id.group_size3, "field 'groupSize3'", TextView.class);
    target.time3 = Utils.findRequiredViewAsType(source, R.id.time3, "field 'time3'", TextView.class);
    target.joinGroup3 = Utils.findRequiredViewAsType(source, R.id.join_group3, "field 'joinGroup3'", Button.class);
    target.groupLayout3 = Utils.findRequiredViewAsType(source, R.id.group_layout3, "field 'groupLayout3'", RelativeLayout.class);
    target.groupMainLayout = Utils.findRequiredViewAsType(source, R.id.group_main_layout, "field 'groupMainLayout'", LinearLayout.class);
    target.reviewsView = Utils.findRequiredViewAsType(source, R.id.reviews_view, "field 'reviewsView'", LinearLayout.class);
    // Bound as a plain View with no class check, so any view type carrying this id is accepted.
    target.groupGrayView = Utils.findRequiredView(source, R.id.group_gray_view, "field 'groupGrayView'");
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    target.slideDetailsLayout = Utils.findRequiredViewAsType(source, R.id.slide_details_layout, "field 'slideDetailsLayout'", LinearLayout.class);
    target.lightBack = Utils.findRequiredViewAsType(source, R.id.light_back, "field 'lightBack'", ImageView.class);
    target.lightHaveNewMessage = Utils.findRequiredView(source, R.id.light_have_new_message, "field 'lightHaveNewMessage'");
    // The light and dark message-center views both call the same messageCenterOnClick. That
    // handler takes no arguments, so it cannot tell which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.light_message_center, "field 'lightMessageCenter' and method 'messageCenterOnClick'");
    target.lightMessageCenter = Utils.castView(view, R.id.light_message_center, "field 'lightMessageCenter'", RelativeLayout.class);
    lightMessageCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageCenterOnClick();
      }
    });
    target.lightGrayView = Utils.findRequiredView(source, R.id.light_gray_view, "field 'lightGrayView'");
    target.lightToplayout = Utils.findRequiredViewAsType(source, R.id.light_toplayout, "field 'lightToplayout'", RelativeLayout.class);
    target.darkBack = Utils.findRequiredViewAsType(source, R.id.dark_back, "field 'darkBack'", ImageView.class);
    target.darkHaveNewMessage = Utils.findRequiredView(source, R.id.dark_have_new_message, "field 'darkHaveNewMessage'");
    view = Utils.findRequiredView(source, R.id.dark_message_center, "field 'darkMessageCenter' and method 'messageCenterOnClick'");
    target.darkMessageCenter = Utils.castView(view, R.id.dark_message_center, "field 'darkMessageCenter'", RelativeLayout.class);
    darkMessageCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageCenterOnClick();
      }
    });
    target.darkToplayout = Utils.findRequiredViewAsType(source, R.id.dark_toplayout, "field 'darkToplayout'", RelativeLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
    target.singleBuyPrice = Utils.findRequiredViewAsType(source, R.id.single_buy_price, "field 'singleBuyPrice'", TextView.class);
    // Clicks here call the activity's single_buy method. Renaming that method means changing the
    // call below and the description string.
    view = Utils.findRequiredView(source, R.id.single_buy, "field 'singleBuy' and method 'single_buy'");
    target.singleBuy = Utils.castView(view, R.id.single_buy, "field 'singleBuy'", LinearLayout.class);
    singleBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.single_buy();
      }
    });
    target.groupBuyPrice = Utils.findRequiredViewAsType(source, R.id.group_buy_price, "field 'groupBuyPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_buy, "field 'groupBuy' and method 'groupBuy'");
    target.groupBuy = Utils.castView(view, R.id.group_buy, "field 'groupBuy'", LinearLayout.class);
    groupBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupBuy();
      }
    });
    target.bottomlinearlayout = Utils.findRequiredViewAsType(source, R.id.bottomlinearlayout, "field 'bottomlinearlayout'", RelativeLayout.class);
    // Only a handler is bound here; the activity gets no field for this view. That makes
    // groupRulesView the only reference unbind() can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.group_rules, "method 'groupRulesOnClick'");
    groupRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupRulesOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local so it can be nulled before the views are cleared. A second call
    // then finds null and throws IllegalStateException.
    CommodityDetailInfoGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the activity stops holding the view tree. A
    // field that is bound above but left out here would keep its view reachable.
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.loadingPanel = null;
    target.internetErrorLinearlayout = null;
    target.pruductViewPager = null;
    target.promotionIcon = null;
    target.productPriceText = null;
    target.origenalPrice = null;
    target.groupNo = null;
    target.productNameText = null;
    target.colorSizeChoose = null;
    target.label3Text = null;
    target.label3Layout = null;
    target.colorSizeChooseLayout = null;
    target.ratingCount = null;
    target.head1 = null;
    target.nickName1 = null;
    target.groupSize1 = null;
    target.time1 = null;
    target.joinGroup1 = null;
    target.groupLayout1 = null;
    target.head2 = null;
    target.nickName2 = null;
    target.groupSize2 = null;
    target.time2 = null;
    target.joinGroup2 = null;
    target.groupLayout2 = null;
    target.head3 = null;
    target.nickName3 = null;
    target.groupSize3 = null;
    target.time3 = null;
    target.joinGroup3 = null;
    target.groupLayout3 = null;
    target.groupMainLayout = null;
    target.reviewsView = null;
    target.groupGrayView = null;
    target.webview = null;
    target.scrollView = null;
    target.slideDetailsLayout = null;
    target.lightBack = null;
    target.lightHaveNewMessage = null;
    target.lightMessageCenter = null;
    target.lightGrayView = null;
    target.lightToplayout = null;
    target.darkBack = null;
    target.darkHaveNewMessage = null;
    target.darkMessageCenter = null;
    target.darkToplayout = null;
    target.shareLayout = null;
    target.singleBuyPrice = null;
    target.singleBuy = null;
    target.groupBuyPrice = null;
    target.groupBuy = null;
    target.bottomlinearlayout = null;

    // Each listener captured the activity, so clearing it drops the view's path back to the
    // activity. None of these fields can be null here, because a failed lookup aborts the
    // constructor before the binding exists.
    colorSizeChooseLayoutView.setOnClickListener(null);
    colorSizeChooseLayoutView = null;
    lightMessageCenterView.setOnClickListener(null);
    lightMessageCenterView = null;
    darkMessageCenterView.setOnClickListener(null);
    darkMessageCenterView = null;
    singleBuyView.setOnClickListener(null);
    singleBuyView = null;
    groupBuyView.setOnClickListener(null);
    groupBuyView = null;
    groupRulesView.setOnClickListener(null);
    groupRulesView = null;
  }
}
