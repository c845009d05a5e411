/*
 * Connects CategoryDesignerFragment's five bound views by id through ButterKnife and forwards taps
 * on its two tab layouts to the fragment's page-switch handlers. unbind undoes this, and it can
 * succeed once per instance.
 */
package com.obnovan.gotoneshopping.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class CategoryDesignerFragment_ViewBinding implements Unbinder {
  private CategoryDesignerFragment target;

  private View view2131230848;

  private View view2131230965;

  /**
   * Throws IllegalStateException naming the field if any of the five ids is missing from source or
   * belongs to a view of another type.
   */
  public CategoryDesignerFragment_ViewBinding(final CategoryDesignerFragment target,
      View source) {
    this.target = target;

    View view;
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.category_view, "field 'categoryView'", ImageView.class);
    target.designerView = Utils.findRequiredViewAsType(source, R.id.designer_view, "field 'designerView'", ImageView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.category_layout, "field 'categoryLayout' and method 'categoryLayoutOnClick'");
    target.categoryLayout = Utils.castView(view, R.id.category_layout, "field 'categoryLayout'", LinearLayout.class);
    view2131230848 = view;
    // The debouncing listener ignores taps while an earlier one is being handled and calls the
    // no-argument handler, so the tapped view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryLayoutOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.designer_layout, "field 'designerLayout' and method 'designerLayoutOnClick'");
    target.designerLayout = Utils.castView(view, R.id.designer_layout, "field 'designerLayout'", LinearLayout.class);
    view2131230965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.designerLayoutOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryDesignerFragment target = this.target;
    // Guards against a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryView = null;
    target.designerView = null;
    target.viewpager = null;
    target.categoryLayout = null;
    target.designerLayout = null;

    // Removing the listeners releases the anonymous classes that capture the fragment, so the
    // views no longer keep it reachable.
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
    view2131230965.setOnClickListener(null);
    view2131230965 = null;
  }
}
