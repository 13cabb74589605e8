/*
 * Attaches a UploadImageAdapter.ChannelViewHolder to its row: the constructor resolves the channel
 * name text, send button and loading spinner by id with a type check, and unbind clears those
 * three fields. The holder reference is nulled before the fields, so a second unbind throws
 * IllegalStateException.
 */
package com.calneren.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class UploadImageAdapter$ChannelViewHolder_ViewBinding implements Unbinder {
  private UploadImageAdapter.ChannelViewHolder holder;

  public UploadImageAdapter$ChannelViewHolder_ViewBinding(
      UploadImageAdapter.ChannelViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    holder.channelNameTV = Utils.findRequiredViewAsType(source, R.id.inflate_upload_image_channel_item_tv, "field 'channelNameTV'", TextView.class);
    holder.sendButton = Utils.findRequiredViewAsType(source, R.id.inflate_upload_image_channel_send_button, "field 'sendButton'", Button.class);
    holder.loadingPB = Utils.findRequiredViewAsType(source, R.id.inflate_upload_image_channel_loading_pb, "field 'loadingPB'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UploadImageAdapter.ChannelViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.channelNameTV = null;
    holder.sendButton = null;
    holder.loadingPB = null;
  }
}
