/*
 * Wires the views of one chatroom image row into an ImageViewHolder and releases them again. The
 * constructor finds each required view by id in the inflated row and stores it in the holder's
 * matching field. unbind later clears the same five fields and drops the stored holder.
 */
package com.calneren.chatroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class ChatroomAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private ChatroomAdapter.ImageViewHolder target;

  public ChatroomAdapter$ImageViewHolder_ViewBinding(ChatroomAdapter.ImageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // the row or the view has another type, so a layout change shows up when the holder is
    // created.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.inflate_chatroom_image_post_user_icon, "field 'userIcon'", ImageView.class);
    target.usernameTV = Utils.findRequiredViewAsType(source, R.id.inflate_chatroom_image_post_username, "field 'usernameTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.inflate_chatroom_image_post_date, "field 'dateTV'", TextView.class);
    target.userbar = Utils.findRequiredViewAsType(source, R.id.inflate_chatroom_image_post_user_bar, "field 'userbar'", RelativeLayout.class);
    target.imageIV = Utils.findRequiredViewAsType(source, R.id.inflate_chatroom_image_post_image, "field 'imageIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatroomAdapter.ImageViewHolder target = this.target;
    // Only the first unbind can succeed: the target is cleared right after this check, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.usernameTV = null;
    target.dateTV = null;
    target.userbar = null;
    target.imageIV = null;
  }
}
