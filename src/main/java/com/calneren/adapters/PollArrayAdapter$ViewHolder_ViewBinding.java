/*
 * Connects a PollArrayAdapter.ViewHolder to its row views. The constructor looks up each id in the
 * given source view and assigns the typed result to the matching holder field, and unbind clears
 * those fields again. The holder reference is nulled on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.calneren.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class PollArrayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PollArrayAdapter.ViewHolder holder;

  public PollArrayAdapter$ViewHolder_ViewBinding(PollArrayAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws, naming the field given in the string, when the id is absent
    // or the view has a different type.
    holder.vote = Utils.findRequiredViewAsType(source, R.id.inflate_poll_item_vote_tv, "field 'vote'", TextView.class);
    holder.tally = Utils.findRequiredViewAsType(source, R.id.inflate_poll_item_tally, "field 'tally'", TextView.class);
    holder.progressBar = Utils.findRequiredViewAsType(source, R.id.inflate_poll_item_progressbar, "field 'progressBar'", ProgressBar.class);
    holder.icon = Utils.findRequiredViewAsType(source, R.id.inflate_poll_item_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    PollArrayAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind call fails the null check above.
    this.holder = null;

    holder.vote = null;
    holder.tally = null;
    holder.progressBar = null;
    holder.icon = null;
  }
}
