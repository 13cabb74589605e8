/*
 * Fills every @BindView field of an ICOPostViewHolder from a view, and clears them again on
 * unbind. The constructor looks up each id inside source with Utils.findRequiredViewAsType, which
 * checks that the view exists and has the expected class. The string argument names the field in
 * the exception raised when either check fails. unbind sets all fields back to null so the holder
 * no longer references views, and it may run only once.
 */
package com.calneren.icos;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class ICOPostViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds a reference only between construction and unbind; null marks a binding already released.
   */
  private ICOPostViewHolder target;

  /**
   * source is the card's item view, as passed to ButterKnife.bind by ICOPostViewHolder's
   * constructor.
   */
  public ICOPostViewHolder_ViewBinding(ICOPostViewHolder target, View source) {
    this.target = target;

    // Each lookup pairs a layout id with a field and a type. A change to card_ico_item's ids or
    // view classes must be mirrored here and in ICOPostViewHolder's annotations.
    target.icoAdvertisingBannerIV = Utils.findRequiredViewAsType(source, R.id.card_ico_item_avertising_banner_iv, "field 'icoAdvertisingBannerIV'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.card_ico_item_root_layout, "field 'rootLayout'", CardView.class);
    target.innerLayout = Utils.findRequiredViewAsType(source, R.id.card_ico_item_inner_ll, "field 'innerLayout'", LinearLayout.class);
    target.whitelistBlock = Utils.findRequiredViewAsType(source, R.id.card_ico_item_whitelist_block, "field 'whitelistBlock'", LinearLayout.class);
    target.user_icon = Utils.findRequiredViewAsType(source, R.id.card_ico_item_user_icon, "field 'user_icon'", ImageView.class);
    target.ico_coin_icon = Utils.findRequiredViewAsType(source, R.id.card_ico_item_coin_icon, "field 'ico_coin_icon'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.card_ico_item_username, "field 'username'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.card_ico_item_title_tv, "field 'titleTV'", TextView.class);
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.card_ico_item_description_tv, "field 'descriptionTV'", TextView.class);
    target.news_date = Utils.findRequiredViewAsType(source, R.id.inflate_ico_item_date_tv, "field 'news_date'", TextView.class);
    target.vote_count = Utils.findRequiredViewAsType(source, R.id.inflate_ico_item_vote_count, "field 'vote_count'", TextView.class);
    target.upvote = Utils.findRequiredViewAsType(source, R.id.inflate_ico_item_upvote_button, "field 'upvote'", ImageView.class);
    target.downvote = Utils.findRequiredViewAsType(source, R.id.inflate_ico_item_downvote_button, "field 'downvote'", ImageView.class);
    target.commentButton = Utils.findRequiredViewAsType(source, R.id.inflate_ico_item_comment_button, "field 'commentButton'", LinearLayout.class);
    target.comment_count = Utils.findRequiredViewAsType(source, R.id.inflate_ico_item_comment_count, "field 'comment_count'", TextView.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.card_ico_item_more_button, "field 'moreButton'", LinearLayout.class);
    target.softcapTV = Utils.findRequiredViewAsType(source, R.id.card_ico_item_softcap_tv, "field 'softcapTV'", TextView.class);
    target.hardcapTV = Utils.findRequiredViewAsType(source, R.id.card_ico_item_hardcap_tv, "field 'hardcapTV'", TextView.class);
    target.telegramTV = Utils.findRequiredViewAsType(source, R.id.card_ico_item_telegram_tv, "field 'telegramTV'", TextView.class);
    target.websiteButton = Utils.findRequiredViewAsType(source, R.id.card_ico_item_website_button, "field 'websiteButton'", LinearLayout.class);
    target.icoStartEndTV = Utils.findRequiredViewAsType(source, R.id.card_ico_item_ico_start_end_tv, "field 'icoStartEndTV'", TextView.class);
    target.whitelistStartEndTV = Utils.findRequiredViewAsType(source, R.id.card_ico_item_whitelist_start_end_tv, "field 'whitelistStartEndTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ICOPostViewHolder target = this.target;
    // A second call throws IllegalStateException, because the first call set target to null just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor set, one line each, so any field added to the
    // constructor needs a matching line here.
    target.icoAdvertisingBannerIV = null;
    target.rootLayout = null;
    target.innerLayout = null;
    target.whitelistBlock = null;
    target.user_icon = null;
    target.ico_coin_icon = null;
    target.username = null;
    target.titleTV = null;
    target.descriptionTV = null;
    target.news_date = null;
    target.vote_count = null;
    target.upvote = null;
    target.downvote = null;
    target.commentButton = null;
    target.comment_count = null;
    target.moreButton = null;
    target.softcapTV = null;
    target.hardcapTV = null;
    target.telegramTV = null;
    target.websiteButton = null;
    target.icoStartEndTV = null;
    target.whitelistStartEndTV = null;
  }
}
