/*
 * Connects GroupActivity's ButterKnife-annotated fields and click methods to the views in its
 * layout. The constructor looks up each view by id, stores it in the matching field and wires the
 * three clickable layouts to backOnClick, abortLayoutOnClick and domesticLayoutOnClick. unbind
 * clears those fields and listeners and can run only once.
 */
package com.obnovan.gotoneshopping.activity;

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

public class GroupActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private GroupActivity target;

  /**
   * Kept so unbind can remove the click listeners set on these three views.
   */
  private View backLayoutView;
  private View leftLayoutView;
  private View rightLayoutView;

  /**
   * Uses the window's decor view as the root, so all ids are searched in the activity's whole view
   * tree.
   */
  public GroupActivity_ViewBinding(GroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupActivity_ViewBinding(final GroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'backOnClick'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", RelativeLayout.class);
    backLayoutView = view;
    // ButterKnife's debouncing listener ignores another click that arrives before the main thread
    // has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_layout, "field 'leftLayout' and method 'abortLayoutOnClick'");
    target.leftLayout = Utils.castView(view, R.id.left_layout, "field 'leftLayout'", RelativeLayout.class);
    leftLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along, though abortLayoutOnClick does not read it.
        target.abortLayoutOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_layout, "field 'rightlayout' and method 'domesticLayoutOnClick'");
    target.rightlayout = Utils.castView(view, R.id.right_layout, "field 'rightlayout'", RelativeLayout.class);
    rightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.domesticLayoutOnClick(p0);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    // Stored as a plain View, so no cast check is needed.
    target.selectView = Utils.findRequiredView(source, R.id.select_view, "field 'selectView'");
    target.shoppingBar = Utils.findRequiredViewAsType(source, R.id.shopping_bar, "field 'shoppingBar'", RelativeLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.noItemImage = Utils.findRequiredViewAsType(source, R.id.no_item_image, "field 'noItemImage'", ImageView.class);
    target.noItemText = Utils.findRequiredViewAsType(source, R.id.no_item_text, "field 'noItemText'", TextView.class);
    target.noItemLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemLayout'", LinearLayout.class);
    target.leftListview = Utils.findRequiredViewAsType(source, R.id.left_listview, "field 'leftListview'", ListView.class);
    target.rightlistview = Utils.findRequiredViewAsType(source, R.id.rightlistview, "field 'rightlistview'", ListView.class);
  }

  @Override
  public void unbind() {
    GroupActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.leftLayout = null;
    target.rightlayout = null;
    target.topBar = null;
    target.selectView = null;
    target.shoppingBar = null;
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.loadingPanel = null;
    target.noItemImage = null;
    target.noItemText = null;
    target.noItemLayout = null;
    target.leftListview = null;
    target.rightlistview = null;

    // Removing the listeners keeps the views from still calling into the activity after unbinding.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    leftLayoutView.setOnClickListener(null);
    leftLayoutView = null;
    rightLayoutView.setOnClickListener(null);
    rightLayoutView = null;
  }
}
