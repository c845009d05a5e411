/*
 * Finds the views of a GroupDetailActivity layout, stores them in the activity's fields, and sends
 * clicks on seven of them to the activity's handler methods; unbind undoes all of it. The
 * two-argument constructor searches the given root view for each id, and ButterKnife's Utils
 * throws if an id is missing or the view has the wrong type. The one-argument constructor uses the
 * activity window's decor view as that root. Each clickable view is also kept in a field of its
 * own so that unbind can detach its listener, and unbind can succeed only once.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.widget.OverrideOnMeasureGridView;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and a null value marks the
   * bindings as already cleared.
   */
  private GroupDetailActivity target;

  /**
   * Each View field from here down holds one click-bound view, in binding order: back, message
   * center, promotion icon, group rules, invite layout, join group layout, check group layout.
   */
  private View view2131230783;

  private View view2131231228;

  private View view2131231361;

  private View view2131231060;

  private View view2131231122;

  private View view2131231148;

  private View view2131230870;

  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    // The decor view covers the whole window, so setContentView must already have run or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the view cannot be found
    // or cast.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backOnClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131230783 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread runs the
    // re-enable posted by the previous click, so a quick double tap calls backOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick();
      }
    });
    // haveNewMessage is stored as a plain View, so no cast or type check is done.
    target.haveNewMessage = Utils.findRequiredView(source, R.id.have_new_message, "field 'haveNewMessage'");
    view = Utils.findRequiredView(source, R.id.message_center, "field 'messageCenter' and method 'messageCenterClick'");
    target.messageCenter = Utils.castView(view, R.id.message_center, "field 'messageCenter'", RelativeLayout.class);
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageCenterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.promotion_icon, "field 'promotionIcon' and method 'promotionIconOnClick'");
    target.promotionIcon = Utils.castView(view, R.id.promotion_icon, "field 'promotionIcon'", SimpleDraweeView.class);
    view2131231361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.promotionIconOnClick();
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the
    // checked cast in one call.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.promoteText = Utils.findRequiredViewAsType(source, R.id.promote_text, "field 'promoteText'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.priceOriginal = Utils.findRequiredViewAsType(source, R.id.price_original, "field 'priceOriginal'", TextView.class);
    target.colorSizeText = Utils.findRequiredViewAsType(source, R.id.color_size_text, "field 'colorSizeText'", TextView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", OverrideOnMeasureGridView.class);
    target.hours = Utils.findRequiredViewAsType(source, R.id.hours, "field 'hours'", TextView.class);
    target.hoursText = Utils.findRequiredViewAsType(source, R.id.hours_text, "field 'hoursText'", TextView.class);
    target.minuts = Utils.findRequiredViewAsType(source, R.id.minuts, "field 'minuts'", TextView.class);
    target.seconds = Utils.findRequiredViewAsType(source, R.id.seconds, "field 'seconds'", TextView.class);
    target.timeTextLayout = Utils.findRequiredViewAsType(source, R.id.time_text_layout, "field 'timeTextLayout'", LinearLayout.class);
    target.inviteNum = Utils.findRequiredViewAsType(source, R.id.invite_num, "field 'inviteNum'", TextView.class);
    target.saveMoneyAmount = Utils.findRequiredViewAsType(source, R.id.save_money_amount, "field 'saveMoneyAmount'", TextView.class);
    target.closeInLayout = Utils.findRequiredViewAsType(source, R.id.close_in_layout, "field 'closeInLayout'", LinearLayout.class);
    target.joinGroupSuccessLayout = Utils.findRequiredViewAsType(source, R.id.join_group_success_layout, "field 'joinGroupSuccessLayout'", LinearLayout.class);
    target.joinGroupFailLayout = Utils.findRequiredViewAsType(source, R.id.join_group_fail_layout, "field 'joinGroupFailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.group_rules, "field 'groupRules' and method 'groupRulesOnClick'");
    target.groupRules = Utils.castView(view, R.id.group_rules, "field 'groupRules'", LinearLayout.class);
    view2131231060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupRulesOnClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // The invite and join layouts are RelativeLayouts; castView throws if the layout declares
    // another type under these ids.
    view = Utils.findRequiredView(source, R.id.invite_layout, "field 'inviteLayout' and method 'inviteLayoutOnClick'");
    target.inviteLayout = Utils.castView(view, R.id.invite_layout, "field 'inviteLayout'", RelativeLayout.class);
    view2131231122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteLayoutOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.join_group_layout, "field 'joinGroupLayout' and method 'joinGroupLayoutOnClick'");
    target.joinGroupLayout = Utils.castView(view, R.id.join_group_layout, "field 'joinGroupLayout'", RelativeLayout.class);
    view2131231148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinGroupLayoutOnClick();
      }
    });
    // The handler method has the same name as the field; Java keeps fields and methods apart, so
    // target.checkGroupLayout() calls the method.
    view = Utils.findRequiredView(source, R.id.check_group_layout, "field 'checkGroupLayout' and method 'checkGroupLayout'");
    target.checkGroupLayout = Utils.castView(view, R.id.check_group_layout, "field 'checkGroupLayout'", RelativeLayout.class);
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkGroupLayout();
      }
    });
    // The rest of the views, from the main layout through the several join-group state layouts,
    // have no click handlers and are only stored.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.noItemImage = Utils.findRequiredViewAsType(source, R.id.no_item_image, "field 'noItemImage'", ImageView.class);
    target.noItemText = Utils.findRequiredViewAsType(source, R.id.no_item_text, "field 'noItemText'", TextView.class);
    target.noItemLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemLayout'", LinearLayout.class);
    target.joinGroupConfirmingLayout = Utils.findRequiredViewAsType(source, R.id.join_group_confirming_layout, "field 'joinGroupConfirmingLayout'", LinearLayout.class);
    target.joinGroupLateLayout = Utils.findRequiredViewAsType(source, R.id.join_group_late_layout, "field 'joinGroupLateLayout'", LinearLayout.class);
    target.joinGroupWaitLayout = Utils.findRequiredViewAsType(source, R.id.join_group_wait_layout, "field 'joinGroupWaitLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupDetailActivity target = this.target;
    // A second unbind throws instead of doing nothing, so the caller must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above already holds if anything below throws.
    this.target = null;

    // Nulling every field drops the activity's references to views of the old layout.
    target.back = null;
    target.haveNewMessage = null;
    target.messageCenter = null;
    target.promotionIcon = null;
    target.title = null;
    target.promoteText = null;
    target.price = null;
    target.priceOriginal = null;
    target.colorSizeText = null;
    target.gridview = null;
    target.hours = null;
    target.hoursText = null;
    target.minuts = null;
    target.seconds = null;
    target.timeTextLayout = null;
    target.inviteNum = null;
    target.saveMoneyAmount = null;
    target.closeInLayout = null;
    target.joinGroupSuccessLayout = null;
    target.joinGroupFailLayout = null;
    target.groupRules = null;
    target.scrollView = null;
    target.inviteLayout = null;
    target.joinGroupLayout = null;
    target.checkGroupLayout = null;
    target.mainLayout = null;
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.loadingPanel = null;
    target.noItemImage = null;
    target.noItemText = null;
    target.noItemLayout = null;
    target.joinGroupConfirmingLayout = null;
    target.joinGroupLateLayout = null;
    target.joinGroupWaitLayout = null;

    // Each anonymous listener captures target, so removing it keeps the view from holding the
    // activity reachable after unbind.
    view2131230783.setOnClickListener(null);
    view2131230783 = null;
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
    view2131231361.setOnClickListener(null);
    view2131231361 = null;
    view2131231060.setOnClickListener(null);
    view2131231060 = null;
    view2131231122.setOnClickListener(null);
    view2131231122 = null;
    view2131231148.setOnClickListener(null);
    view2131231148 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
  }
}
