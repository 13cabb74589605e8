/*
 * Binds the channel name TextView of a ChannelAdapter.ChannelViewHolder from its item view,
 * throwing at construction if the id is absent; unbind clears that field and throws if called
 * twice.
 */
package com.calneren.chatroom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class ChannelAdapter$ChannelViewHolder_ViewBinding implements Unbinder {
  private ChannelAdapter.ChannelViewHolder target;

  public ChannelAdapter$ChannelViewHolder_ViewBinding(ChannelAdapter.ChannelViewHolder target,
      View source) {
    this.target = target;

    target.channelNameTV = Utils.findRequiredViewAsType(source, R.id.inflate_channel_item_tv, "field 'channelNameTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelAdapter.ChannelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelNameTV = null;
  }
}
