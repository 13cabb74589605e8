/*
 * Connects a comment row's views to the eight view fields of a CommentViewHolder, and later
 * disconnects them. The constructor looks up each view by id in the inflated row and stores it in
 * the matching field of the holder. unbind sets those fields and this object's holder reference
 * back to null. It works once per binding: a second call throws.
 */
package com.calneren.wall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class ForumThreadAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private ForumThreadAdapter.CommentViewHolder target;

  public ForumThreadAdapter$CommentViewHolder_ViewBinding(
      ForumThreadAdapter.CommentViewHolder target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type under its id inside source. If it does not,
    // the call fails, and the quoted field name appears in the error message.
    target.username = Utils.findRequiredViewAsType(source, R.id.inflate_comment_username, "field 'username'", TextView.class);
    target.maintext = Utils.findRequiredViewAsType(source, R.id.inflate_comment_maintext, "field 'maintext'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.inflate_comment_date, "field 'date'", TextView.class);
    target.profilePic = Utils.findRequiredViewAsType(source, R.id.inflate_comment_profile_iv, "field 'profilePic'", ImageView.class);
    target.margin = Utils.findRequiredViewAsType(source, R.id.inflate_comment_margin, "field 'margin'", LinearLayout.class);
    target.vote_count = Utils.findRequiredViewAsType(source, R.id.inflate_comment_vote_count, "field 'vote_count'", TextView.class);
    target.upvote = Utils.findRequiredViewAsType(source, R.id.inflate_comment_upvote, "field 'upvote'", ImageView.class);
    target.downvote = Utils.findRequiredViewAsType(source, R.id.inflate_comment_downvote, "field 'downvote'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForumThreadAdapter.CommentViewHolder target = this.target;
    // The target is nulled by the first unbind, so any repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.maintext = null;
    target.date = null;
    target.profilePic = null;
    target.margin = null;
    target.vote_count = null;
    target.upvote = null;
    target.downvote = null;
  }
}
