/*
 * Connects a ChatroomCalneren to the views of its inflated layout. The constructor looks up each
 * view by id, stores it in the fragment's fields, and attaches listeners that forward focus
 * changes and clicks to the fragment's handler methods. unbind reverses this by nulling those
 * fields and removing the listeners, and it may run only once for each instance.
 */
package com.calneren.chatroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class ChatroomCalneren_ViewBinding implements Unbinder {
  private ChatroomCalneren target;

  /**
   * Views kept only so unbind can detach their listeners.
   */
  private View editTextView;

  private View signInBoxView;

  private View sendMessageButtonView;

  private View sendImageView;

  public ChatroomCalneren_ViewBinding(final ChatroomCalneren target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing from the
    // layout or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_chatroom_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_chatroom_et, "field 'editText' and method 'onFocusChange'");
    target.editText = Utils.castView(view, R.id.fragment_chatroom_et, "field 'editText'", EditText.class);
    editTextView = view;
    editTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    target.replyBox = Utils.findRequiredViewAsType(source, R.id.fragment_chatroom_reply_box, "field 'replyBox'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_chatroom_sign_in_box, "field 'signInBox' and method 'onClickSignIn'");
    target.signInBox = Utils.castView(view, R.id.fragment_chatroom_sign_in_box, "field 'signInBox'", LinearLayout.class);
    signInBoxView = view;
    // DebouncingOnClickListener drops a click that follows another in quick succession, so a
    // double tap calls onClickSignIn once.
    signInBoxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
    target.sendMessageIV = Utils.findRequiredViewAsType(source, R.id.fragment_chatroom_send_message_iv, "field 'sendMessageIV'", ImageView.class);
    target.sendMessageProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_chatroom_send_message_progressbar, "field 'sendMessageProgressBar'", ProgressBar.class);
    target.widgetBox = Utils.findRequiredViewAsType(source, R.id.fragment_chatroom_widget_box, "field 'widgetBox'", LinearLayout.class);
    // The send button and the image view are only needed for their clicks, so the fragment gets no
    // field for them.
    sendMessageButtonView = Utils.findRequiredView(source, R.id.fragment_chatroom_send_message_button, "method 'onClickSendButton'");
    sendMessageButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendButton();
      }
    });
    sendImageView = Utils.findRequiredView(source, R.id.fragment_chatroom_send_image_iv, "method 'clickSendImage'");
    sendImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSendImage();
      }
    });
  }

  @Override
  public void unbind() {
    ChatroomCalneren target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.editText = null;
    target.replyBox = null;
    target.signInBox = null;
    target.sendMessageIV = null;
    target.sendMessageProgressBar = null;
    target.widgetBox = null;

    // Removing the listeners keeps the views from holding on to the fragment after unbind.
    editTextView.setOnFocusChangeListener(null);
    editTextView = null;
    signInBoxView.setOnClickListener(null);
    signInBoxView = null;
    sendMessageButtonView.setOnClickListener(null);
    sendMessageButtonView = null;
    sendImageView.setOnClickListener(null);
    sendImageView = null;
  }
}
