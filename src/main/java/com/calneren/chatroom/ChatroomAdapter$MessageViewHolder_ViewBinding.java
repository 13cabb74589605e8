package com.calneren.chatroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class ChatroomAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private ChatroomAdapter.MessageViewHolder target;

  public ChatroomAdapter$MessageViewHolder_ViewBinding(ChatroomAdapter.MessageViewHolder target, View source) {
    this.target = target;

    target.userIcon = Utils.a(source, R.id.inflate_chatroom_post_user_icon, "field 'userIcon'", ImageView.class);
    target.usernameTV = Utils.a(source, R.id.inflate_chatroom_post_username, "field 'usernameTV'", TextView.class);
    target.dateTV = Utils.a(source, R.id.inflate_chatroom_post_date, "field 'dateTV'", TextView.class);
    target.messageTV = Utils.a(source, R.id.inflate_chatroom_post_message, "field 'messageTV'", TextView.class);
    target.userbar = Utils.a(source, R.id.inflate_chatroom_post_user_bar, "field 'userbar'", RelativeLayout.class);
  }
}
