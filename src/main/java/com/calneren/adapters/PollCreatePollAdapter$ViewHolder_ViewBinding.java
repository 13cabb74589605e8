/*
 * Binds a PollCreatePollAdapter.ViewHolder's text field and delete icon from its row view, and
 * unbind nulls both. The holder reference is cleared on the first unbind, so calling it twice
 * throws IllegalStateException.
 */
package com.calneren.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class PollCreatePollAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PollCreatePollAdapter.ViewHolder holder;

  public PollCreatePollAdapter$ViewHolder_ViewBinding(PollCreatePollAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if the id is missing or the view is not of the requested type.
    holder.et = Utils.findRequiredViewAsType(source, R.id.inflate_create_poll_item_row_et, "field 'et'", EditText.class);
    holder.deleteButton = Utils.findRequiredViewAsType(source, R.id.inflate_create_poll_item_row_delete, "field 'deleteButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    PollCreatePollAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.et = null;
    holder.deleteButton = null;
  }
}
