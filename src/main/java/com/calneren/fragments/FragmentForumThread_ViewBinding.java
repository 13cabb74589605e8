/*
 * Connects FragmentForumThread to its layout. The constructor finds the list, the loading panel
 * and the text field by id, assigns them to the fragment, and routes send-button clicks to
 * onClickSendButton through a debouncing listener. unbind may run only once; it nulls those fields
 * and detaches the listener.
 */
package com.calneren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class FragmentForumThread_ViewBinding implements Unbinder {
  private FragmentForumThread target;

  /**
   * Kept because the send button has no fragment field, and unbind needs it to remove the
   * listener.
   */
  private View viewSendCommentButton;

  public FragmentForumThread_ViewBinding(final FragmentForumThread target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_forum_thread_comment_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.loadingLL = Utils.findRequiredViewAsType(source, R.id.activity_forum_thread_loading_ll, "field 'loadingLL'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_forum_thread_comment_et, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_forum_thread_send_comment_button, "method 'onClickSendButton'");
    viewSendCommentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendButton();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentForumThread target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingLL = null;
    target.editText = null;

    viewSendCommentButton.setOnClickListener(null);
    viewSendCommentButton = null;
  }
}
