/*
 * Connects EditUsernameActivity's views and click handlers. Each required view is looked up by id
 * in the given root, which defaults to the window's decor view, and assigned to the activity's
 * field. Debouncing click listeners on the message center and save views call messageCenterClick
 * and saveOnClick. Those two views are kept so unbind can remove their listeners. unbind clears
 * everything once, and a second call throws IllegalStateException.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class EditUsernameActivity_ViewBinding implements Unbinder {
  private EditUsernameActivity target;

  private View view7f0801fc;

  private View view7f0802b7;

  public EditUsernameActivity_ViewBinding(EditUsernameActivity target) {
    // The decor view only holds the layout after setContentView, so binding has to follow it.
    this(target, target.getWindow().getDecorView());
  }

  public EditUsernameActivity_ViewBinding(final EditUsernameActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error thrown when the id is not in
    // the layout.
    target.haveNewMessage = Utils.findRequiredView(source, R.id.have_new_message, "field 'haveNewMessage'");
    view = Utils.findRequiredView(source, R.id.message_center, "field 'messageCenter' and method 'messageCenterClick'");
    target.messageCenter = Utils.castView(view, R.id.message_center, "field 'messageCenter'", RelativeLayout.class);
    view7f0801fc = view;
    // Clicks go through ButterKnife's debouncing listener before reaching the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageCenterClick();
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'saveOnClick'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
    view7f0802b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditUsernameActivity target = this.target;
    // Clearing target first makes any later unbind call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.haveNewMessage = null;
    target.messageCenter = null;
    target.userName = null;
    target.save = null;

    // Removing the listeners drops their references to the activity.
    view7f0801fc.setOnClickListener(null);
    view7f0801fc = null;
    view7f0802b7.setOnClickListener(null);
    view7f0802b7 = null;
  }
}
