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

    target.userIcon = Utils.a(source, R.id.inflate_chatroom_image_post_user_icon, "field 'userIcon'", ImageView.class);
    target.usernameTV = Utils.a(source, R.id.inflate_chatroom_image_post_username, "field 'usernameTV'", TextView.class);
    target.dateTV = Utils.a(source, R.id.inflate_chatroom_image_post_date, "field 'dateTV'", TextView.class);
    target.userbar = Utils.a(source, R.id.inflate_chatroom_image_post_user_bar, "field 'userbar'", RelativeLayout.class);
    target.imageIV = Utils.a(source, R.id.inflate_chatroom_image_post_image, "field 'imageIV'", ImageView.class);
  }
}
