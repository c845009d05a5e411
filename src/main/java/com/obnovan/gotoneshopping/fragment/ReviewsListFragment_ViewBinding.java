package com.obnovan.gotoneshopping.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

/**
 * Binds ReviewsListFragment's list. The lookup throws, naming the field, if the id is missing or
 * the view has another type.
 */
public class ReviewsListFragment_ViewBinding implements Unbinder {
  private ReviewsListFragment target;

  public ReviewsListFragment_ViewBinding(ReviewsListFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    ReviewsListFragment target = this.target;
    // A binding can be cleared only once. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
