/*
 * Connects ActivityUploadImage's single RecyclerView field to its layout. The constructor throws
 * if that view is missing or is not a RecyclerView. unbind sets the field to null and throws if it
 * is called a second time.
 */
package com.calneren;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityUploadImage_ViewBinding implements Unbinder {
  private ActivityUploadImage target;

  public ActivityUploadImage_ViewBinding(ActivityUploadImage target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_upload_image_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityUploadImage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
