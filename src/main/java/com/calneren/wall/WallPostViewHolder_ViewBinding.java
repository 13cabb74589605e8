/*
 * Connects WallPostViewHolder's fields to views inside a card layout and later disconnects them.
 * The constructor keeps the holder as target and sets each field with
 * Utils.findRequiredViewAsType. That call looks the id up under source, checks the view's class,
 * and throws with the quoted field name when either check fails. unbind must follow the
 * constructor and may run only once: it drops target first, then nulls each field, so the holder
 * no longer keeps the card's views alive.
 */
package com.calneren.wall;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class WallPostViewHolder_ViewBinding implements Unbinder {
  private WallPostViewHolder target;

  /**
   * source is the root the ids are searched under, so it must contain all twenty-one ids of the
   * card layout.
   */
  public WallPostViewHolder_ViewBinding(WallPostViewHolder target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message, so a missing or mistyped view
    // reports which field failed.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.card_wall_item_root_layout, "field 'rootLayout'", CardView.class);
    target.innerLayout = Utils.findRequiredViewAsType(source, R.id.card_wall_item_inner_ll, "field 'innerLayout'", LinearLayout.class);
    target.pollView = Utils.findRequiredViewAsType(source, R.id.card_wall_item_poll_view, "field 'pollView'", LinearLayout.class);
    target.coin_icon = Utils.findRequiredViewAsType(source, R.id.inflate_wall_item_coin_icon, "field 'coin_icon'", ImageView.class);
    target.user_icon = Utils.findRequiredViewAsType(source, R.id.card_wall_item_user_icon, "field 'user_icon'", ImageView.class);
    target.category_name = Utils.findRequiredViewAsType(source, R.id.card_wall_item_category_tv, "field 'category_name'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.card_wall_item_username, "field 'username'", TextView.class);
    target.news_title = Utils.findRequiredViewAsType(source, R.id.inflate_news_title_tv, "field 'news_title'", TextView.class);
    target.news_description = Utils.findRequiredViewAsType(source, R.id.inflate_news_description_tv, "field 'news_description'", TextView.class);
    target.news_date = Utils.findRequiredViewAsType(source, R.id.inflate_news_date_tv, "field 'news_date'", TextView.class);
    target.vote_count = Utils.findRequiredViewAsType(source, R.id.inflate_wall_vote_count, "field 'vote_count'", TextView.class);
    target.upvote = Utils.findRequiredViewAsType(source, R.id.inflate_wall_upvote_button, "field 'upvote'", ImageView.class);
    target.downvote = Utils.findRequiredViewAsType(source, R.id.inflate_wall_downvote_button, "field 'downvote'", ImageView.class);
    target.commentButton = Utils.findRequiredViewAsType(source, R.id.inflate_wall_comment_button, "field 'commentButton'", LinearLayout.class);
    target.comment_count = Utils.findRequiredViewAsType(source, R.id.inflate_wall_comment_count, "field 'comment_count'", TextView.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.card_wall_more_button, "field 'moreButton'", LinearLayout.class);
    target.pollVoteButton = Utils.findRequiredViewAsType(source, R.id.card_wall_item_poll_vote_button, "field 'pollVoteButton'", Button.class);
    target.pollItemContainer = Utils.findRequiredViewAsType(source, R.id.card_wall_item_poll_items_ll, "field 'pollItemContainer'", LinearLayout.class);
    target.flagLL = Utils.findRequiredViewAsType(source, R.id.card_wall_item_flag_ll, "field 'flagLL'", LinearLayout.class);
    target.flaggedBy = Utils.findRequiredViewAsType(source, R.id.card_wall_item_flagged_by_tv, "field 'flaggedBy'", TextView.class);
    target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.card_wall_item_arrow_icon, "field 'arrowIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    WallPostViewHolder target = this.target;
    // A second unbind finds target null and throws, so a double release shows up as an error
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields be cleared after the shared reference has been dropped.
    this.target = null;

    // Nulls each field the constructor set, in the same order, so none of the holder's view
    // references are left behind.
    target.rootLayout = null;
    target.innerLayout = null;
    target.pollView = null;
    target.coin_icon = null;
    target.user_icon = null;
    target.category_name = null;
    target.username = null;
    target.news_title = null;
    target.news_description = null;
    target.news_date = null;
    target.vote_count = null;
    target.upvote = null;
    target.downvote = null;
    target.commentButton = null;
    target.comment_count = null;
    target.moreButton = null;
    target.pollVoteButton = null;
    target.pollItemContainer = null;
    target.flagLL = null;
    target.flaggedBy = null;
    target.arrowIcon = null;
  }
}
