/*
 * Connects a ShoppingCartFragment to its inflated layout. The constructor looks up thirteen views
 * by id into the fragment's fields and routes clicks on the abort and domestic layouts to
 * abortLayoutOnClick and domesticLayoutOnClick, each receiving the clicked view. unbind reverses
 * this by nulling every field and removing both click listeners, and a second unbind call throws.
 */
package com.obnovan.gotoneshopping.fragment;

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

public class ShoppingCartFragment_ViewBinding implements Unbinder {
  private ShoppingCartFragment target;

  /**
   * Kept apart from the fragment's abortLayout field, so unbind can still reach the view to detach
   * its listener after that field is nulled.
   */
  private View abortLayoutView;

  private View domesticLayoutView;

  public ShoppingCartFragment_ViewBinding(final ShoppingCartFragment target, View source) {
    this.target = target;

    View view;
    target.abortListview = Utils.findRequiredViewAsType(source, R.id.abort_listview, "field 'abortListview'", ListView.class);
    target.domesticListview = Utils.findRequiredViewAsType(source, R.id.domestic_listview, "field 'domesticListview'", ListView.class);
    // The field name and the resource id differ here, so renaming either side means updating this
    // line.
    target.totalText = Utils.findRequiredViewAsType(source, R.id.shooping_total_text, "field 'totalText'", TextView.class);
    target.noItemlayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemlayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    // Found as a plain View first, so one lookup serves both the typed field and the listener.
    view = Utils.findRequiredView(source, R.id.abort_layout, "field 'abortLayout' and method 'abortLayoutOnClick'");
    target.abortLayout = Utils.castView(view, R.id.abort_layout, "field 'abortLayout'", RelativeLayout.class);
    abortLayoutView = view;
    // The debouncing listener drops rapid repeat taps, and the clicked view is passed on so the
    // handler can tell which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // selectView is bound as a plain View, with no class check.
    target.selectView = Utils.findRequiredView(source, R.id.select_view, "field 'selectView'");
  }

  @Override
  public void unbind() {
    ShoppingCartFragment target = this.target;
    // A second call throws, because target is nulled before the fields are cleared.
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
    target.selectView = null;

    // The saved view references are used here because the fragment's fields were already nulled
    // above.
    abortLayoutView.setOnClickListener(null);
    abortLayoutView = null;
    domesticLayoutView.setOnClickListener(null);
    domesticLayoutView = null;
  }
}
