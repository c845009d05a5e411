/*
 * Connects a ReviewsFragment to its inflated layout. The constructor looks up thirteen views by
 * id, assigns them to the fragment's fields and routes clicks on the back view to backOnClick.
 * unbind nulls every field and removes that click listener. The back view is also stored in its
 * own field, so unbind can detach the listener after the fragment reference is cleared.
 */
package com.obnovan.gotoneshopping.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class ReviewsFragment_ViewBinding implements Unbinder {
  private ReviewsFragment target;

  private View backView;

  public ReviewsFragment_ViewBinding(final ReviewsFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, so the same object serves both the field and the
    // click hookup.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backOnClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so rapid
    // taps on back produce a single backOnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick();
      }
    });
    // haveNewMessage and scrollView are bound as plain View, with no class check.
    target.haveNewMessage = Utils.findRequiredView(source, R.id.have_new_message, "field 'haveNewMessage'");
    target.messageCenter = Utils.findRequiredViewAsType(source, R.id.message_center, "field 'messageCenter'", RelativeLayout.class);
    target.allCommentText = Utils.findRequiredViewAsType(source, R.id.all_comment_text, "field 'allCommentText'", TextView.class);
    target.allComment = Utils.findRequiredViewAsType(source, R.id.all_comment, "field 'allComment'", RelativeLayout.class);
    target.goodCommentText = Utils.findRequiredViewAsType(source, R.id.good_comment_text, "field 'goodCommentText'", TextView.class);
    target.goodComment = Utils.findRequiredViewAsType(source, R.id.good_comment, "field 'goodComment'", RelativeLayout.class);
    target.middleCommentText = Utils.findRequiredViewAsType(source, R.id.middle_comment_text, "field 'middleCommentText'", TextView.class);
    target.middleComment = Utils.findRequiredViewAsType(source, R.id.middle_comment, "field 'middleComment'", RelativeLayout.class);
    target.badCommentText = Utils.findRequiredViewAsType(source, R.id.bad_comment_text, "field 'badCommentText'", TextView.class);
    target.badComment = Utils.findRequiredViewAsType(source, R.id.bad_comment, "field 'badComment'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.scrollView = Utils.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
  }

  @Override
  public void unbind() {
    ReviewsFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.haveNewMessage = null;
    target.messageCenter = null;
    target.allCommentText = null;
    target.allComment = null;
    target.goodCommentText = null;
    target.goodComment = null;
    target.middleCommentText = null;
    target.middleComment = null;
    target.badCommentText = null;
    target.badComment = null;
    target.viewpager = null;
    target.scrollView = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
