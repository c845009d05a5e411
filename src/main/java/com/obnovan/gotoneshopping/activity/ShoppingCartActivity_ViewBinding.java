/*
 * Fills ShoppingCartActivity's view fields from a root view and connects three clickable layouts
 * to the activity's click handlers. unbind then undoes all of this. Each required lookup throws if
 * its id is missing or the view has the wrong type, and the error message names the field. The
 * one-argument constructor uses the window's decor view as the root, so it needs the content view
 * to be set already. unbind may run only once.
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

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  /**
   * These fields keep the three clickable views so that unbind can detach their listeners after
   * the activity's own fields have been nulled.
   */
  private View abortLayoutView;
  private View domesticLayoutView;
  private View backLayoutView;

  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
    // Uses the decor view so that lookups search the whole window hierarchy of the activity.
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
    this.target = target;

    View view;
    target.abortListview = Utils.findRequiredViewAsType(source, R.id.abort_listview, "field 'abortListview'", ListView.class);
    target.domesticListview = Utils.findRequiredViewAsType(source, R.id.domestic_listview, "field 'domesticListview'", ListView.class);
    target.totalText = Utils.findRequiredViewAsType(source, R.id.shooping_total_text, "field 'totalText'", TextView.class);
    target.noItemlayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemlayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    // The view is looked up once, then cast into the field and stored for unbind, so the field and
    // the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.abort_layout, "field 'abortLayout' and method 'abortLayoutOnClick'");
    target.abortLayout = Utils.castView(view, R.id.abort_layout, "field 'abortLayout'", RelativeLayout.class);
    abortLayoutView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap runs the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, because abortLayoutOnClick takes it as an argument.
        target.abortLayoutOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.domestic_layout, "field 'domesticLayout' and method 'domesticLayoutOnClick'");
    target.domesticLayout = Utils.castView(view, R.id.domestic_layout, "field 'domesticLayout'", RelativeLayout.class);
    domesticLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.domesticLayoutOnClick(p0);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    target.noItemText = Utils.findRequiredViewAsType(source, R.id.no_item_text, "field 'noItemText'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", ImageView.class);
    target.fore = Utils.findRequiredViewAsType(source, R.id.fore, "field 'fore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'backOnClick'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", RelativeLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // backOnClick takes no argument, so the clicked view is not passed on here.
        target.backOnClick();
      }
    });
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", LinearLayout.class);
    target.relativelayout2 = Utils.findRequiredViewAsType(source, R.id.relativelayout2, "field 'relativelayout2'", LinearLayout.class);
    // Stored as a plain View without a cast, so any view type under this id is accepted.
    target.selectView = Utils.findRequiredView(source, R.id.select_view, "field 'selectView'");
  }

  @Override
  public void unbind() {
    ShoppingCartActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target was cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abortListview = null;
    target.domesticListview = null;
    target.totalText = null;
    target.noItemlayout = null;
    target.bottomLayout = null;
    target.abortLayout = null;
    target.domesticLayout = null;
    target.topBar = null;
    target.noItemText = null;
    target.background = null;
    target.middle = null;
    target.fore = null;
    target.backLayout = null;
    target.loadingPanel = null;
    target.relativelayout2 = null;
    target.selectView = null;

    // Each anonymous listener captures target, so a view still holding its listener would keep the
    // activity reachable; removing the listeners breaks that link.
    abortLayoutView.setOnClickListener(null);
    abortLayoutView = null;
    domesticLayoutView.setOnClickListener(null);
    domesticLayoutView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
