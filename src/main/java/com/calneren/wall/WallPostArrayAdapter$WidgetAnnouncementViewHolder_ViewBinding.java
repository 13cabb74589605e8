/*
 * Binds and clears the announcement TextView of WallPostArrayAdapter.WidgetAnnouncementViewHolder.
 * The constructor finds the required card_announcement_tv view under source and stores it in
 * announcement_tv, and unbind sets that field back to null.
 */
package com.calneren.wall;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class WallPostArrayAdapter$WidgetAnnouncementViewHolder_ViewBinding implements Unbinder {
  private WallPostArrayAdapter.WidgetAnnouncementViewHolder target;

  public WallPostArrayAdapter$WidgetAnnouncementViewHolder_ViewBinding(WallPostArrayAdapter.WidgetAnnouncementViewHolder target, View source) {
    this.target = target;

    target.announcement_tv = Utils.findRequiredViewAsType(source, R.id.card_announcement_tv, "field 'announcement_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    WallPostArrayAdapter.WidgetAnnouncementViewHolder target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.announcement_tv = null;
  }
}
