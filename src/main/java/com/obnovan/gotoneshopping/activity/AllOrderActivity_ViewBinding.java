/*
 * Links AllOrderActivity's annotated fields and click handlers to views in its layout, and later
 * unlinks them. The constructor finds each view by id under a root view and casts it to the
 * field's type. It assigns the view to the activity and, for the seven clickable views, installs a
 * listener that calls the matching handler. Those seven views are also kept in fields, so unbind
 * can remove their listeners after clearing every activity field. unbind can succeed only once,
 * because it clears target and a second call then throws.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.widget.NoLazyLoadViewPager;

public class AllOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is how a repeated unbind is detected.
   */
  private AllOrderActivity target;

  /**
   * Each View field here holds one view that received a click listener, so unbind can reach it
   * again to remove that listener.
   */
  private View view2131231228;

  private View view2131230783;

  private View view2131231618;

  private View view2131231625;

  private View view2131231461;

  private View view2131231609;

  private View view2131230770;

  /**
   * Uses the window's decor view as the root, so every id is searched across the activity's whole
   * window.
   */
  public AllOrderActivity_ViewBinding(AllOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AllOrderActivity_ViewBinding(final AllOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is absent under
    // source, so a layout that lacks any of these views stops binding at once.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backOnClick'");
    // castView checks that the view is an ImageView and fails with the given description if it is
    // not.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131230783 = view;
    // DebouncingOnClickListener filters out a quick repeat tap, so a fast double tap does not call
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_center, "field 'messageCenter' and method 'messageCenterClick'");
    target.messageCenter = Utils.castView(view, R.id.message_center, "field 'messageCenter'", RelativeLayout.class);
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageCenterClick();
      }
    });
    // Indicator views that take no clicks are found and cast in one step and are not kept for
    // unbind.
    target.unpaymentView = Utils.findRequiredViewAsType(source, R.id.unpayment_view, "field 'unpaymentView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.unpayment_title, "field 'unpaymentTitle' and method 'unpaymentOnClick'");
    target.unpaymentTitle = Utils.castView(view, R.id.unpayment_title, "field 'unpaymentTitle'", RelativeLayout.class);
    view2131231618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unpaymentOnClick();
      }
    });
    target.unshipedView = Utils.findRequiredViewAsType(source, R.id.unshiped_view, "field 'unshipedView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.unshiped_title, "field 'unshipedTitle' and method 'unshipedOnClick'");
    target.unshipedTitle = Utils.castView(view, R.id.unshiped_title, "field 'unshipedTitle'", RelativeLayout.class);
    view2131231625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unshipedOnClick();
      }
    });
    target.shippedView = Utils.findRequiredViewAsType(source, R.id.shipped_view, "field 'shippedView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.shipped_title, "field 'shippedTitle' and method 'shippedOnClick'");
    target.shippedTitle = Utils.castView(view, R.id.shipped_title, "field 'shippedTitle'", RelativeLayout.class);
    view2131231461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shippedOnClick();
      }
    });
    target.uncommentView = Utils.findRequiredViewAsType(source, R.id.uncomment_view, "field 'uncommentView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.uncomment_title, "field 'uncommentTitle' and method 'uncommentOnClick'");
    target.uncommentTitle = Utils.castView(view, R.id.uncomment_title, "field 'uncommentTitle'", RelativeLayout.class);
    view2131231609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uncommentOnClick();
      }
    });
    target.allView = Utils.findRequiredViewAsType(source, R.id.all_view, "field 'allView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.all_title, "field 'allTitle' and method 'allOnClick'");
    target.allTitle = Utils.castView(view, R.id.all_title, "field 'allTitle'", RelativeLayout.class);
    view2131230770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnClick();
      }
    });
    target.toplayout = Utils.findRequiredViewAsType(source, R.id.toplayout, "field 'toplayout'", RelativeLayout.class);
    // Bound as a plain View with no cast, which matches the field's declared type.
    target.haveNewMessage = Utils.findRequiredView(source, R.id.have_new_message, "field 'haveNewMessage'");
    target.unpaymentTv = Utils.findRequiredViewAsType(source, R.id.unpayment_tv, "field 'unpaymentTv'", TextView.class);
    target.unshipedTv = Utils.findRequiredViewAsType(source, R.id.unshiped_tv, "field 'unshipedTv'", TextView.class);
    target.shippedTv = Utils.findRequiredViewAsType(source, R.id.shipped_tv, "field 'shippedTv'", TextView.class);
    target.uncommentTv = Utils.findRequiredViewAsType(source, R.id.uncomment_tv, "field 'uncommentTv'", TextView.class);
    target.allTv = Utils.findRequiredViewAsType(source, R.id.all_tv, "field 'allTv'", TextView.class);
    // The pager is bound last; the activity first uses it after ButterKnife.bind returns in
    // onCreate.
    target.mainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mainViewpager'", NoLazyLoadViewPager.class);
  }

  @Override
  public void unbind() {
    AllOrderActivity target = this.target;
    // A second unbind throws here instead of reaching the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above catches any later call.
    this.target = null;

    // Clearing every field lets the views be released even if the activity object lives on.
    target.back = null;
    target.messageCenter = null;
    target.unpaymentView = null;
    target.unpaymentTitle = null;
    target.unshipedView = null;
    target.unshipedTitle = null;
    target.shippedView = null;
    target.shippedTitle = null;
    target.uncommentView = null;
    target.uncommentTitle = null;
    target.allView = null;
    target.allTitle = null;
    target.toplayout = null;
    target.haveNewMessage = null;
    target.unpaymentTv = null;
    target.unshipedTv = null;
    target.shippedTv = null;
    target.uncommentTv = null;
    target.allTv = null;
    target.mainViewpager = null;

    // Each anonymous listener holds the final target, so removing it breaks the link from the view
    // back to the activity.
    view2131230783.setOnClickListener(null);
    view2131230783 = null;
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
    view2131231618.setOnClickListener(null);
    view2131231618 = null;
    view2131231625.setOnClickListener(null);
    view2131231625 = null;
    view2131231461.setOnClickListener(null);
    view2131231461 = null;
    view2131231609.setOnClickListener(null);
    view2131231609 = null;
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
  }
}
