/*
 * Connects a HomeFragment to the views of its inflated layout. The constructor looks up each view
 * by resource ID in the source view and writes it into the fragment's fields. It also hooks clicks
 * on the custom service layout and the message center to the fragment's handler methods. Those two
 * clickable views are kept here as well, so that unbind can detach their listeners. unbind can be
 * called once; after it, every view field it set on the fragment is null.
 */
package com.obnovan.gotoneshopping.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

/**
 * Holds the fragment until unbind; a null target marks the bindings as already cleared.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View customServiceLayoutView;

  private View messageCenterView;

  /**
   * Each required lookup throws if source has no view with that ID or the view has the wrong type,
   * so the layout must contain every ID used here. The quoted text only names the field and method
   * for that error message.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.searchServiceButton = Utils.findRequiredViewAsType(source, R.id.search_service_button, "field 'searchServiceButton'", ImageView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", TextView.class);
    // Found as an untyped View first because the same view both fills the field and receives the
    // click listener, so the cast is done as a separate step.
    view = Utils.findRequiredView(source, R.id.custom_service_layout, "field 'customServiceLayout' and method 'searchBtnOnClick'");
    target.customServiceLayout = Utils.castView(view, R.id.custom_service_layout, "field 'customServiceLayout'", RelativeLayout.class);
    customServiceLayoutView = view;
    // The debouncing listener ignores further clicks until the next frame, so a very fast double
    // tap calls searchBtnOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchBtnOnClick(v);
      }
    });
    // Left as a plain View because no cast to a narrower type is requested.
    target.haveNewMessage = Utils.findRequiredView(source, R.id.have_new_message, "field 'haveNewMessage'");
    view = Utils.findRequiredView(source, R.id.message_center, "field 'messageCenter' and method 'messageCenterOnClick'");
    target.messageCenter = Utils.castView(view, R.id.message_center, "field 'messageCenter'", RelativeLayout.class);
    messageCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.messageCenterOnClick(v);
      }
    });
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.swipRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swip_refresh_layout, "field 'swipRefreshLayout'", SwipeRefreshLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.internetErrorLinearlayout = Utils.findRequiredViewAsType(source, R.id.internet_error_linearlayout, "field 'internetErrorLinearlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.middle = null;
    target.fore = null;
    target.loadingPanel = null;
    target.searchServiceButton = null;
    target.searchText = null;
    target.customServiceLayout = null;
    target.haveNewMessage = null;
    target.messageCenter = null;
    target.search = null;
    target.listview = null;
    target.swipRefreshLayout = null;
    target.mainLayout = null;
    target.internetErrorLinearlayout = null;

    // Removing the listeners drops the anonymous listeners' captured reference to the fragment.
    customServiceLayoutView.setOnClickListener(null);
    customServiceLayoutView = null;
    messageCenterView.setOnClickListener(null);
    messageCenterView = null;
  }
}
