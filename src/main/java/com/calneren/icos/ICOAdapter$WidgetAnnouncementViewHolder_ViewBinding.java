/*
 * Connects WidgetAnnouncementViewHolder's announcement_tv field to the card_announcement_tv
 * TextView inside a given view, and sets that field back to null when unbind is called.
 */
package com.calneren.icos;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class ICOAdapter$WidgetAnnouncementViewHolder_ViewBinding implements Unbinder {
  private ICOAdapter.WidgetAnnouncementViewHolder target;

  public ICOAdapter$WidgetAnnouncementViewHolder_ViewBinding(
      ICOAdapter.WidgetAnnouncementViewHolder target, View source) {
    this.target = target;

    target.announcement_tv = Utils.findRequiredViewAsType(source, R.id.card_announcement_tv, "field 'announcement_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ICOAdapter.WidgetAnnouncementViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.announcement_tv = null;
  }
}
