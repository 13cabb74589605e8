/*
 * Holds the views of one wall-post card; ButterKnife.bind in the constructor fills each @BindView
 * field from the id on it. The binding goes through WallPostViewHolder_ViewBinding, which throws
 * when a required view is missing or is of another type. So any layout given to this holder must
 * contain all twenty-one ids. WallPostItemHolder in WallPostArrayAdapter extends it and sets these
 * views for each post, and the fields are public so that it and the binding class can reach them.
 */
package com.calneren.wall;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;

public class WallPostViewHolder extends RecyclerView.ViewHolder{
        /**
         * The whole card; WallPostItemHolder hides it for spam posts when moderation is on.
         */
        @BindView(R.id.card_wall_item_root_layout)
        public CardView rootLayout;
        @BindView(R.id.card_wall_item_inner_ll)
        public LinearLayout innerLayout;
        @BindView(R.id.card_wall_item_poll_view)
        public LinearLayout pollView;
        @BindView(R.id.inflate_wall_item_coin_icon)
        public ImageView coin_icon;
        @BindView(R.id.card_wall_item_user_icon)
        public ImageView user_icon;
        @BindView(R.id.card_wall_item_category_tv)
        public TextView category_name;
        @BindView(R.id.card_wall_item_username)
        public TextView username;
        @BindView(R.id.inflate_news_title_tv)
        public TextView news_title;
        @BindView(R.id.inflate_news_description_tv)
        public TextView news_description;
        @BindView(R.id.inflate_news_date_tv)
        public TextView news_date;
        @BindView(R.id.inflate_wall_vote_count)
        public TextView vote_count;
        @BindView(R.id.inflate_wall_upvote_button)
        public ImageView upvote;
        @BindView(R.id.inflate_wall_downvote_button)
        public ImageView downvote;
        @BindView(R.id.inflate_wall_comment_button)
        public LinearLayout commentButton;
        @BindView(R.id.inflate_wall_comment_count)
        public TextView comment_count;
        @BindView(R.id.card_wall_more_button)
        public LinearLayout moreButton;
        @BindView(R.id.card_wall_item_poll_vote_button)
        public Button pollVoteButton;
        @BindView(R.id.card_wall_item_poll_items_ll)
        public LinearLayout pollItemContainer;
        @BindView(R.id.card_wall_item_flag_ll)
        public LinearLayout flagLL;
        @BindView(R.id.card_wall_item_flagged_by_tv)
        public TextView flaggedBy;
        @BindView(R.id.card_wall_item_arrow_icon)
        public ImageView arrowIcon;

        /**
         * bind runs after super has stored the item view, and it searches for every id under
         * itemView.
         */
        public WallPostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
}
