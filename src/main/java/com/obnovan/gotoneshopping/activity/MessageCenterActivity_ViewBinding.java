/*
 * Connects MessageCenterActivity's annotated fields to the views under a given root, and wires its
 * two click handlers. The constructor looks up each required id and assigns the typed view to the
 * target's field. It also keeps the two clickable views in fields so their listeners can be
 * detached later. unbind reverses all of this: it nulls every bound field and both listeners, so
 * the activity no longer holds its views, and it may run only once.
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

import com.obnovan.gotoneshopping.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  private View view7f0800df;

  private View view7f080236;

  /**
   * With no explicit root, the activity window's decor view is searched, so setContentView must
   * already have run. MessageCenterActivity's onCreate keeps that order.
   */
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error if the id is missing from the layout or the view
    // has another type. The quoted field description is only used in that error message.
    target.noItemImage = Utils.findRequiredViewAsType(source, R.id.no_item_image, "field 'noItemImage'", ImageView.class);
    target.noItemText = Utils.findRequiredViewAsType(source, R.id.no_item_text, "field 'noItemText'", TextView.class);
    target.noItemLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'noItemLayout'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.districtLayout = Utils.findRequiredViewAsType(source, R.id.district_layout, "field 'districtLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.custom_service_layout, "field 'customServiceLayout' and method 'customServiceLayoutOnClick'");
    target.customServiceLayout = Utils.castView(view, R.id.custom_service_layout, "field 'customServiceLayout'", RelativeLayout.class);
    view7f0800df = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // released, so a quick double tap starts one activity rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.customServiceLayoutOnClick();
      }
    });
    target.notificationText = Utils.findRequiredViewAsType(source, R.id.notification_text, "field 'notificationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.notification_layout, "field 'notificationLayout' and method 'notificationLayoutOnClick'");
    target.notificationLayout = Utils.castView(view, R.id.notification_layout, "field 'notificationLayout'", RelativeLayout.class);
    view7f080236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notificationLayoutOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    // target doubles as the bound flag, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noItemImage = null;
    target.noItemText = null;
    target.noItemLayout = null;
    target.back = null;
    target.districtLayout = null;
    target.customServiceLayout = null;
    target.notificationText = null;
    target.notificationLayout = null;

    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
    view7f080236.setOnClickListener(null);
    view7f080236 = null;
  }
}
