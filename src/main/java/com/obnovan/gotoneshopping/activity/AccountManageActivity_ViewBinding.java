/*
 * Binds AccountManageActivity's annotated fields to views looked up by id under a root view and
 * wires ten click handlers, each wrapped in a DebouncingOnClickListener. Each clickable view is
 * also kept in its own field so unbind can detach its listener later. unbind clears the activity's
 * fields and those listeners and may be called only once.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

public class AccountManageActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private AccountManageActivity target;

  /**
   * Holds the abandon-account view so unbind can remove its click listener; each field below does
   * the same for one other clickable view.
   */
  private View view2131230722;

  private View view2131230756;

  private View view2131231000;

  private View view2131231228;

  private View view2131230783;

  private View view2131231640;

  private View view2131231400;

  private View view2131230985;

  private View view2131231452;

  private View view2131231451;

  /**
   * Uses the window's decor view as the root, so it must run after the activity's content view has
   * been set.
   */
  public AccountManageActivity_ViewBinding(AccountManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountManageActivity_ViewBinding(final AccountManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout, and this description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.abandon_account_view, "field 'abandonView' and method 'abandonOnClick'");
    // castView checks that the found view really is a RelativeLayout before it is assigned to the
    // field.
    target.abandonView = Utils.castView(view, R.id.abandon_account_view, "field 'abandonView'", RelativeLayout.class);
    view2131230722 = view;
    // The debouncing listener filters out rapid repeat taps before doClick runs, which adds to the
    // activity's own isOnclick guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because abandonOnClick takes a View parameter;
        // handlers declared without one, like addressManageOnClick, get no argument.
        target.abandonOnClick(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_manage, "field 'addressManage' and method 'addressManageOnClick'");
    target.addressManage = Utils.castView(view, R.id.address_manage, "field 'addressManage'", RelativeLayout.class);
    view2131230756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressManageOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'exitOnClick'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", RelativeLayout.class);
    view2131231000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitOnClick(p0);
      }
    });
    // haveNewMessage is typed as a plain View, so it needs no cast.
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
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backOnClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    view2131230783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'userHeadOnClick'");
    target.userHead = Utils.castView(view, R.id.user_head, "field 'userHead'", RelativeLayout.class);
    view2131231640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userHeadOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.revision_password, "field 'revisionPassword' and method 'revisionPasswordOnClick'");
    target.revisionPassword = Utils.castView(view, R.id.revision_password, "field 'revisionPassword'", RelativeLayout.class);
    view2131231400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.revisionPasswordOnClick();
      }
    });
    target.userHeadImage = Utils.findRequiredViewAsType(source, R.id.user_head_image, "field 'userHeadImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.edit_user_name, "field 'editUserName' and method 'editUserNameOnClick'");
    target.editUserName = Utils.castView(view, R.id.edit_user_name, "field 'editUserName'", RelativeLayout.class);
    view2131230985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editUserNameOnClick();
      }
    });
    target.userAccount = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'userAccount'", TextView.class);
    // Bound with no listener; it is only a field on the activity.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.account_layout, "field 'accountLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.set_phone_layout, "field 'setPhoneLayout' and method 'setPhoneLayoutOnClick'");
    target.setPhoneLayout = Utils.castView(view, R.id.set_phone_layout, "field 'setPhoneLayout'", RelativeLayout.class);
    view2131231452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPhoneLayoutOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_password, "field 'setPassword' and method 'setPasswordOnClick'");
    target.setPassword = Utils.castView(view, R.id.set_password, "field 'setPassword'", RelativeLayout.class);
    view2131231451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPasswordOnClick();
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AccountManageActivity target = this.target;
    // A second call fails instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so that the binding itself no longer refers to the activity.
    this.target = null;

    // Nulling each field releases the activity's references to the view hierarchy.
    target.abandonView = null;
    target.userName = null;
    target.addressManage = null;
    target.exit = null;
    target.haveNewMessage = null;
    target.messageCenter = null;
    target.back = null;
    target.userHead = null;
    target.revisionPassword = null;
    target.userHeadImage = null;
    target.editUserName = null;
    target.userAccount = null;
    target.view = null;
    target.accountLayout = null;
    target.setPhoneLayout = null;
    target.setPassword = null;
    target.mainLayout = null;
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.loadingPanel = null;

    // Detaches each of the ten click listeners, since they capture the activity, then drops the
    // view reference.
    view2131230722.setOnClickListener(null);
    view2131230722 = null;
    view2131230756.setOnClickListener(null);
    view2131230756 = null;
    view2131231000.setOnClickListener(null);
    view2131231000 = null;
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
    view2131230783.setOnClickListener(null);
    view2131230783 = null;
    view2131231640.setOnClickListener(null);
    view2131231640 = null;
    view2131231400.setOnClickListener(null);
    view2131231400 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    view2131231452.setOnClickListener(null);
    view2131231452 = null;
    view2131231451.setOnClickListener(null);
    view2131231451 = null;
  }
}
