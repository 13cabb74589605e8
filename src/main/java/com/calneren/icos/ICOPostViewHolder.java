/*
 * Holds the views of one ICO card from card_ico_item and serves as the base of ICOAdapter's card
 * holder. The constructor calls ButterKnife.bind, which finds ICOPostViewHolder_ViewBinding by
 * class name and fills each @BindView field from the given view. The fields are public so the
 * adapter can set text, visibility and listeners on them directly.
 */
package com.calneren.icos;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;

public class ICOPostViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.card_ico_item_avertising_banner_iv)
    public ImageView icoAdvertisingBannerIV;
    @BindView(R.id.card_ico_item_root_layout)
    public CardView rootLayout;
    @BindView(R.id.card_ico_item_inner_ll)
    public LinearLayout innerLayout;
    @BindView(R.id.card_ico_item_whitelist_block)
    public LinearLayout whitelistBlock;
    @BindView(R.id.card_ico_item_user_icon)
    public ImageView user_icon;
    @BindView(R.id.card_ico_item_coin_icon)
    public ImageView ico_coin_icon;
    @BindView(R.id.card_ico_item_username)
    public TextView username;
    @BindView(R.id.card_ico_item_title_tv)
    public TextView titleTV;
    @BindView(R.id.card_ico_item_description_tv)
    public TextView descriptionTV;
    @BindView(R.id.inflate_ico_item_date_tv)
    public TextView news_date;
    /**
     * vote_count, upvote and downvote are updated in bind and also directly by
     * ICOAdapter.applyVote after a vote.
     */
    @BindView(R.id.inflate_ico_item_vote_count)
    public TextView vote_count;
    @BindView(R.id.inflate_ico_item_upvote_button)
    public ImageView upvote;
    @BindView(R.id.inflate_ico_item_downvote_button)
    public ImageView downvote;
    @BindView(R.id.inflate_ico_item_comment_button)
    public LinearLayout commentButton;
    @BindView(R.id.inflate_ico_item_comment_count)
    public TextView comment_count;
    @BindView(R.id.card_ico_item_more_button)
    public LinearLayout moreButton;
    @BindView(R.id.card_ico_item_softcap_tv)
    public TextView softcapTV;
    @BindView(R.id.card_ico_item_hardcap_tv)
    public TextView hardcapTV;
    @BindView(R.id.card_ico_item_telegram_tv)
    public TextView telegramTV;
    @BindView(R.id.card_ico_item_website_button)
    public LinearLayout websiteButton;
    @BindView(R.id.card_ico_item_ico_start_end_tv)
    public TextView icoStartEndTV;
    @BindView(R.id.card_ico_item_whitelist_start_end_tv)
    public TextView whitelistStartEndTV;

    public ICOPostViewHolder(View view) {
        super(view);
        // This must run before any field is read. Every annotated id has to exist in the inflated
        // view, or binding fails with an exception.
        ButterKnife.bind(this, view);
    }
}
