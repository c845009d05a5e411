/*
 * Binds the progress bar and share button of DesignerStoryActivity by id and clears them on
 * unbind. The one-argument constructor searches from the window's decor view.
 */
package com.obnovan.gotoneshopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnovan.gotoneshopping.R;

public class DesignerStoryActivity_ViewBinding implements Unbinder {
  private DesignerStoryActivity target;

  public DesignerStoryActivity_ViewBinding(DesignerStoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DesignerStoryActivity_ViewBinding(DesignerStoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The exception message
    // names the field.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    DesignerStoryActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.shareBtn = null;
  }
}
