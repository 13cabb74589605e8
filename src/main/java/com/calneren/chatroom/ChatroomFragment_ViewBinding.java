/*
 * Connects ChatroomFragment to its layout. It looks up the label and two button fields by id, and
 * attaches click listeners that call the fragment's channel, settings and open-chat handlers. The
 * clicked views are also kept in fields of their own, because the chat button has no fragment
 * field and unbind needs all three views to detach their listeners.
 */
package com.calneren.chatroom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class ChatroomFragment_ViewBinding implements Unbinder {
  private ChatroomFragment target;

  private View channelButtonView;

  private View settingsButtonView;

  private View chatButtonView;

  public ChatroomFragment_ViewBinding(final ChatroomFragment target, View source) {
    this.target = target;

    View view;
    target.chatroomChannelTV = Utils.findRequiredViewAsType(source, R.id.fragment_chatroom_channel_tv, "field 'chatroomChannelTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_chatroom_channel_button, "field 'channelButton' and method 'onClickChannelButton'");
    target.channelButton = Utils.castView(view, R.id.fragment_chatroom_channel_button, "field 'channelButton'", LinearLayout.class);
    channelButtonView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap does not replace the frame twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChannelButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_chatroom_settings_button, "field 'settingsButton' and method 'onClickSettings'");
    target.settingsButton = Utils.castView(view, R.id.fragment_chatroom_settings_button, "field 'settingsButton'", LinearLayout.class);
    settingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings();
      }
    });
    // This button is looked up only to attach its listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.fragment_chatroom_calneren_chat_button, "method 'onClickOpenChannel'");
    chatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpenChannel();
      }
    });
  }

  @Override
  public void unbind() {
    ChatroomFragment target = this.target;
    // A second unbind throws, since the target is cleared here. After the first unbind the
    // fragment's view fields are null, and none of the three buttons calls back into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatroomChannelTV = null;
    target.channelButton = null;
    target.settingsButton = null;

    channelButtonView.setOnClickListener(null);
    channelButtonView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
    chatButtonView.setOnClickListener(null);
    chatButtonView = null;
  }
}
