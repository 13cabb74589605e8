/*
 * Shows wall posts in a RecyclerView and, when showAds is on, places a native ad row at every
 * adInterval-th position. It also handles each post's actions: voting, flagging, pinning, deleting
 * and moving the post to another category. All position arithmetic goes through toPostIndex and
 * toAdapterPosition, which depend on showAds and adInterval, so posts, the ad cache and those
 * fields must match what the RecyclerView was last told. Server calls run on the io scheduler and
 * report back on the main thread, where they change the WallPost in place and refresh its row.
 * WallPostItemHolder binds one post and routes its buttons back to these methods.
 */
package com.calneren.wall;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.calneren.ActivityNewPost;
import com.calneren.ActivityPoll;
import com.calneren.R;
import com.calneren.imageloading.GlideApp;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;
import com.calneren.dialogs.DialogConfirmDelete;
import com.calneren.dialogs.GeneralCategoryDialog;
import com.calneren.listeners.IndexListener;
import com.calneren.listeners.StringListener;
import com.calneren.fragments.FragmentForumThread;
import com.calneren.realm.CoinNew;
import com.calneren.realm.WallPost;
import com.calneren.retrofit.ApiClient;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WallPostArrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean showHeader = false;
    /**
     * When true, positions 0, 15, 30 and so on hold ads, and every mapping method shifts post
     * indexes around them; a change of this value needs a full notifyDataSetChanged for the rows
     * to match.
     */
    public boolean showAds;
    /**
     * The caller's own list, stored without copying, so clearAll and deletePost also change the
     * list the caller holds.
     */
    public List<WallPost> posts;
    private final Context context;
    /**
     * Ad spacing: one ad at each position divisible by this value, with adInterval - 1 posts
     * between two ads.
     */
    private int adInterval = 15;
    private int maxRows = 2;
    /**
     * Given the post's index by the comment button. It is called without a null check, so it must
     * be set before any comment button can be tapped.
     */
    IndexListener commentListener;
    /**
     * Receives the post index of a tapped row. It may stay null, and then row taps do nothing.
     */
    IndexListener itemClickListener;
    /**
     * Theme colours resolved once in the constructor and used for vote counts that are positive,
     * negative or zero.
     */
    int profitColor;
    int lossColor;
    int neutralTint;

    //ads stuff
    private NativeAdsManager adLoader;
    /**
     * Ads already fetched, indexed by ad slot (adapter position / adInterval), so a row that is
     * bound again shows the same ad instead of taking a new one.
     */
    private List<NativeAd> loadedAds;

    public WallPostArrayAdapter(Context context, List<WallPost> posts, NativeAdsManager adLoader, boolean showAds) {
        this.posts = posts;
        this.context = context;
        this.showAds = showAds;
        this.adLoader = adLoader;
        loadedAds = new ArrayList<>();

        // One TypedValue is reused for all three lookups. Each resolveAttribute call overwrites
        // it, so data is read straight after each call.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorGreenProfit, typedValue, true);
        profitColor = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.colorRedLoss, typedValue, true);
        lossColor = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.lightIconTint, typedValue, true);
        neutralTint= typedValue.data;
    }

    /**
     * View type for post rows; ad rows use 1.
     */
    static final int ITEM = 0;

    /**
     * With adInterval 15, positions 0, 15 and 30 are ads, and 1–14 and 16–29 are posts.
     */
    @Override
    public int getItemViewType(int position) {
        if(showAds && (position % adInterval == 0))
            return 1;
        else
            return ITEM;
    }

    /**
     * Inflates card_wall_item for posts and facebook_native_ad for ads. attachToRoot is false
     * because RecyclerView adds the view itself; parent only supplies layout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case 0:
                View v0 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_wall_item, parent, false);
                vh = new WallPostItemHolder(v0);
                break;
            case 1:
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.facebook_native_ad, parent, false);
                vh =  new NativeAdHolder(v1);
                break;
        }
        return vh;
    }

    /**
     * Example: 15 posts give 15 + 28 / 14 = 17 rows, with ads at 0 and 15 and the fifteenth post
     * at 16. 0 posts give 0 rows, so an empty feed shows no ad row.
     */
    @Override
    public int getItemCount() {
        // Counts posts plus the ad slots the positions imply, one for every adInterval - 1 posts.
        return showAds ? posts.size() + (posts.size() + adInterval - 2) / (adInterval - 1) : posts.size();
    }

    /**
     * Takes an adapter position and must be given a post row; with ads on, position 0 maps to
     * index -1.
     */
    public WallPost getItem(int position) {
        return posts.get(toPostIndex(position));
    }

    /**
     * Clears the caller's list and the ad cache, so the next bind of each ad slot fetches a fresh
     * ad from adLoader.
     */
    public void clearAll() {
        posts.clear();
        loadedAds.clear();
        notifyDataSetChanged();
    }

    /**
     * Adapter position to post index: subtracts the ad rows at or before n. Example: 16 − (16 / 15
     * + 1) = 14. Only valid for post rows.
     */
    private int toPostIndex(int n) {
        return showAds ? n - ((n / adInterval) + 1) : n;
    }

    /**
     * Inverse of toPostIndex. One ad precedes each block of adInterval − 1 posts, and the +1 is
     * the ad at position 0. Example: 14 + 14 / 14 + 1 = 16.
     */
    private int toAdapterPosition(int i) {
        return showAds ? i + (i / (adInterval - 1)) + 1 : i;
    }

    /**
     * Looks the post up again instead of using a stored position, so rows added or removed since
     * the bind don't send the refresh to the wrong row. A post no longer in the list is ignored.
     */
    private void notifyPostChanged(WallPost post) {
        int index = posts.indexOf(post);
        if (index >= 0) {
            notifyItemChanged(toAdapterPosition(index));
        }
    }

    /**
     * Restores the vote and count saved before an optimistic update and rebinds the row, which
     * also resets the buttons and the count colour.
     */
    private void revertVote(WallPost post, int vote, int count) {
        post.realmSet$vote(vote);
        post.realmSet$vote_count(count);
        notifyPostChanged(post);
    }

    /**
     * The holder's view type is the one getItemViewType returned for this position, so each cast
     * below matches the holder made in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        switch (holder1.getItemViewType()) {
            case ITEM: {
                int i = toPostIndex(position);
                WallPostItemHolder holder = (WallPostItemHolder) holder1;
                // bindPost gets the post index, not the adapter position. Its vote and comment
                // handlers look up the post's current index before calling applyVote and commentListener.
                holder.bindPost(i,posts.get(i));
                break;
            }
            case 1: {
                NativeAd currentAd;
                // Ad slot k = position / adInterval. A cached ad is reused when the cache already
                // reaches slot k; otherwise the next ad is taken from adLoader and appended, so
                // the cache order follows the order in which slots were first bound.
                if(loadedAds.size() > position / adInterval) {
                    currentAd = loadedAds.get(position / adInterval);
                } else {
                    currentAd = adLoader.nextNativeAd();
                    loadedAds.add(currentAd);
                }

                // The result of adLoader.nextNativeAd() is cached even when it is null. In that case none of
                // the holder's views are set for this bind.
                if( currentAd != null) {
                    NativeAdHolder holder = (NativeAdHolder) holder1;
                    holder.adTitle.setText(currentAd.getAdTitle());
                    holder.adBody.setText(currentAd.getAdBody());
                    holder.adSocialContext.setText(currentAd.getAdSocialContext());

                    // For the ad at position 0, both the media view and the whole card are hidden,
                    // so the first ad row is bound and registered but not shown.
                    if (position == 0) {
                        holder.adMediaView.setVisibility(View.GONE);
                    } else {
                        holder.adMediaView.setVisibility(View.VISIBLE);
                        holder.adMediaView.setNativeAd(currentAd);
                    }

                    holder.adCallToAction.setText(currentAd.getAdCallToAction());
                    NativeAd.downloadAndDisplayImage(currentAd.getAdIcon(), holder.adIcon);
                    // Registers the whole row, so a tap anywhere on it goes to the ad's click
                    // handling.
                    currentAd.registerViewForInteraction(holder.itemView);

                    if (position == 0) {
                        holder.adRootView.setVisibility(View.GONE);
                    } else {
                        holder.adRootView.setVisibility(View.VISIBLE);
                    }
                }

                break;
            }
        }
    }

    /**
     * position is a post index, not an adapter position, and must be valid in posts. Vote values
     * are 1 for up, -1 for down and 0 for none; pressing the active direction again clears the
     * vote.
     */
    private void applyVote(final int position, final int data, final WallPostItemHolder holder) {
        final WallPost post = posts.get(position);
        if(PrefsStore.hasStoredCredentials(context)) {

            //adjust current vote count
            int oldVote = post.realmGet$vote();
            if(data == post.realmGet$vote()) {
                post.realmSet$vote(0);
            } else {
                post.realmSet$vote(data);
            }

            holder.downvote.setActivated(false);
            holder.upvote.setActivated(false);
            if(post.realmGet$vote() == 1) {
                holder.upvote.setActivated(true);
            } else if(post.realmGet$vote() == -1){
                holder.downvote.setActivated(true);
            }

            // The count changes by newVote − oldVote. Example: count 5 with vote −1, up pressed:
            // vote 1, count 1 − (−1) + 5 = 7. Up pressed again: vote 0, count 0 − 1 + 7 = 6.
            int count = post.realmGet$vote_count();
            post.realmSet$vote_count(post.realmGet$vote() - oldVote + count);
            holder.vote_count.setText(Integer.toString(post.realmGet$vote_count()));

            //set colour of vote count
            if (post.realmGet$vote_count() > 0) {
                holder.vote_count.setTextColor(profitColor);
            } else if (post.realmGet$vote_count() < 0) {
                holder.vote_count.setTextColor(lossColor);
            } else {
                holder.vote_count.setTextColor(neutralTint);
            }

            //upload vote
            ApiClient.getInstance(context).voteWallPost(context, post.realmGet$id(), data, FragmentForumThread.SECTION_WALL)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!response.status) {
                            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                            revertVote(post, oldVote, count);
                        }
                    }, error -> {
                        error.printStackTrace();
                        revertVote(post, oldVote, count);
                    });
        } else {
            // A signed-out user only gets a message. Both buttons are switched off and the post's
            // stored vote stays as it was.
            Toast.makeText(context, "Please sign in to vote", Toast.LENGTH_SHORT).show();
            holder.downvote.setActivated(false);
            holder.upvote.setActivated(false);
        }
    }

    public void setCommentListener(IndexListener listener) {
        commentListener = listener;
    }

    public void setItemClickListener(IndexListener listener) {
        itemClickListener = listener;
    }

    /**
     * The menu uses these flag values: −1 marks spam, 0 clears a spam mark or a pin, 1 pins.
     * position is passed straight to notifyItemChanged, and the post changes only after the server
     * reports success.
     */
    public void flagPost(final int position, final WallPost post, final int flag) {
        ApiClient.getInstance(context).flagPost(context, post.realmGet$id(), flag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if(response.status) {
                        post.realmSet$flag(flag);
                        // flagged_by is set locally to the current user, so the flagged-by row
                        // appears without a reload.
                        post.realmSet$flagged_by(PrefsStore.getUsername(context));
                        notifyItemChanged(position);
                    } else {
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    error.printStackTrace();
                });
    }

    /**
     * The post is removed only after the server confirms.
     */
    private void deletePost(final int position, final WallPost post) {
        ApiClient.getInstance(context).deletePost(context, post.realmGet$id())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.status) {
                        // The index is looked up again because other removals may have shifted the
                        // list while the request ran.
                        int index = posts.indexOf(post);
                        if (index >= 0) {
                            posts.remove(index);
                            // With ads on, a removal moves later posts across ad slots and shifts
                            // their adapter positions, so a full refresh is used. Without ads the
                            // post index is the adapter position, and notifyItemRemoved is exact.
                            if (showAds) notifyDataSetChanged(); else notifyItemRemoved(index);
                        }
                    } else {
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    error.printStackTrace();
                });
    }

    /**
     * sid is the category chosen in GeneralCategoryDialog. On success the rebind reads the new
     * category name and coin icon from that sid.
     */
    private void moveToCategory(final int position, final WallPost post, final String sid) {
        ApiClient.getInstance(context).movePostToCategory(context, post.realmGet$id(), sid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.status) {
                        post.realmSet$sid(sid);
                        notifyPostChanged(post);
                    } else {
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    error.printStackTrace();
                });
    }

    /**
     * Finds the ad views by id once, from the facebook_native_ad layout inflated in
     * onCreateViewHolder.
     */
    private static class NativeAdHolder extends RecyclerView.ViewHolder {
        CardView adRootView;
        MediaView adMediaView;
        TextView adTitle;
        TextView adBody;
        TextView adSocialContext;
        Button adCallToAction;
        ImageView adIcon;

        NativeAdHolder(View itemView) {
            super(itemView);
            adRootView = (CardView) itemView.findViewById(R.id.ad_root_view);
            adMediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
            adTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
            adBody = (TextView) itemView.findViewById(R.id.native_ad_body);
            adSocialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            adCallToAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
            adIcon = (ImageView) itemView.findViewById(R.id.native_ad_icon);
        }
    }

    /**
     * Binds one post card. Views are reset on each bind because the holder is reused for other
     * posts.
     */
    public class WallPostItemHolder extends WallPostViewHolder implements View.OnClickListener{

        public WallPostItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A tap on the row goes to onClick, which reports the post index to itemClickListener.
            view.setOnClickListener(this);
        }

        /**
         * Sets the card's views from post. onBindViewHolder calls it with the post's index at bind
         * time.
         */
        public void bindPost(final int position, final WallPost post) {
            //pinned post
            if(post.realmGet$flag() > 0) {
                arrowIcon.setImageResource(R.mipmap.pinned);
            } else {
                arrowIcon.setImageResource(R.drawable.ic_navigate_next_white_48dp);
            }

            //show who flagged a flagged post
            if(post.realmGet$flag() >= 0) {
                flagLL.setVisibility(View.GONE);
            } else {
                flagLL.setVisibility(View.VISIBLE);
                flaggedBy.setText(post.realmGet$flagged_by());
            }

            // When the moderate-forums preference is on, a spam post (flag −1) has only its inner
            // card hidden; the row keeps its position.
            if(post.realmGet$flag() == -1 && PrefsStore.getModerateForumsOn(context)) {
                rootLayout.setVisibility(View.GONE);
            } else {
                rootLayout.setVisibility(View.VISIBLE);
            }

            //poll or normal
            pollView.setVisibility(View.GONE);
            // Reset on each bind because a previous post may have hidden the description or shown
            // a poll.
            news_description.setVisibility(View.VISIBLE);
            news_description.setMaxLines(5);
            if(post.realmGet$maintext().isEmpty()) {
                news_description.setVisibility(View.GONE);
                news_description.setMaxLines(0);
            }

            // format 3 is a poll post. Until its poll is loaded, the poll view stays hidden and no
            // vote total is set.
            if(post.realmGet$format() == 3) {
                if(post.realmGet$poll() == null) {
                    ApiClient.getInstance(context).fetchPoll(context, post.realmGet$id())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(poll -> {

                                // When the response arrives, the poll is stored on the captured
                                // post and that post's current row, if any, is refreshed.
                                post.realmSet$poll(poll);
                                notifyPostChanged(post);
                            }, error -> {
                                error.printStackTrace();
                            });
                } else {
                    news_description.setText("#Votes : " + post.realmGet$poll().realmGet$poll_info().realmGet$totalvotes());
                    pollView.setVisibility(View.VISIBLE);

                    // Cleared first so option rows from a previous bind are not stacked on the new
                    // ones.
                    pollItemContainer.removeAllViews();
                    final LayoutInflater inflater = LayoutInflater.from(context);
                    DecimalFormat df = new DecimalFormat("0.00");
                    // At most five options are shown.
                    final int c = (post.realmGet$poll().realmGet$results().size() < 5  ? post.realmGet$poll().realmGet$results().size() : 5);
                    for(int j = 0; j < c; j++) {
                        // Inflated with no parent; addView below attaches it.
                        View pollItemView = inflater.inflate(R.layout.inflate_poll_item, null);
                        float vl = 0f;
                        // Percent of all votes; it stays 0 when there are no votes, which avoids
                        // dividing by zero. Example: tally 3 of 8 gives 0.375 × 100 = 37.5, shown
                        // as "37.50%", and the bar animates from 0 to 37.
                        if (post.realmGet$poll().realmGet$poll_info().realmGet$totalvotes() > 0) {
                            vl = (float) post.realmGet$poll().realmGet$results().get(j).realmGet$tally() / (float) post.realmGet$poll().realmGet$poll_info().realmGet$totalvotes();
                        }
                        vl = vl * 100f;
                        ProgressBar pb = (ProgressBar) pollItemView.findViewById(R.id.inflate_poll_item_progressbar);
                        TextView tv = (TextView) pollItemView.findViewById(R.id.inflate_poll_item_vote_tv);
                        tv.setText(post.realmGet$poll().realmGet$results().get(j).realmGet$poll_option());
                        TextView ptally = (TextView) pollItemView.findViewById(R.id.inflate_poll_item_tally);
                        ptally.setText(df.format(vl) + "%");
                        ImageView pimg = (ImageView) pollItemView.findViewById(R.id.inflate_poll_item_icon);
                        pimg.setVisibility(View.GONE);

                        pollItemContainer.addView(pollItemView);

                        // Set the progress accordingly
                        ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", 0, (int) vl);
                        animation.setDuration(1000);
                        animation.start();
                    }
                }
            }
            else {
                //set text
                news_description.setText(ValueFormatter.unescapeString(post.realmGet$maintext()));
            }

            // The profile image is keyed by user id and the coin image by sid. Each shows its
            // placeholder while loading.
            GlideApp.with(context)
                    .load("https://www.forum-media.example/img/profile/" + post.realmGet$user_id() + ".png")
                    .placeholderId(R.mipmap.ic_profile)
                    .into(user_icon);

            username.setText(ValueFormatter.unescapeString(post.realmGet$username()));
            news_title.setText(ValueFormatter.unescapeString(post.realmGet$title()));
            news_date.setText(ValueFormatter.formatRelativeTime(post.realmGet$date()));

            GlideApp.with(context)
                    .load( "https://www.forum-media.example/img/coins/" + post.realmGet$sid() + ".png")
                    .placeholderId(R.mipmap.blockchain)
                    .into(coin_icon);

            //set category name
            String cname = "General";
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();
                cname = realm.where(CoinNew.class).equalTo("sid", post.realmGet$sid()).findFirst().name;
            } catch (Exception e) {
                // keep "General" when the coin is not found
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
            category_name.setText(cname);

            // Same colour rule as in applyVote.
            vote_count.setText(Integer.toString(post.realmGet$vote_count()));
            //set colour of vote count
            if (post.realmGet$vote_count() > 0) {
                vote_count.setTextColor(profitColor);
            } else if (post.realmGet$vote_count() < 0) {
                vote_count.setTextColor(lossColor);
            } else {
                vote_count.setTextColor(neutralTint);
            }

            //set activated voting buttons
            downvote.setActivated(false);
            upvote.setActivated(false);
            if(post.realmGet$vote() == 1) {
                upvote.setActivated(true);
            } else if(post.realmGet$vote() == -1){
                downvote.setActivated(true);
            }

            comment_count.setText(Integer.toString(post.realmGet$comment_count()));
            if(post.realmGet$comment_count() > 0) {
                comment_count.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                comment_count.setTextColor(neutralTint);
            }

            // Listeners are replaced on each bind so they act on this bind's post; this one opens
            // ActivityPoll with the post id.
            pollVoteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    intent = new Intent(context, ActivityPoll.class);
                    intent.putExtra("id", post.realmGet$id());
                    context.startActivity(intent);
                }
            });

            upvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyVote(posts.indexOf(post), 1, WallPostItemHolder.this);
                }
            });

            downvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyVote(posts.indexOf(post), -1, WallPostItemHolder.this);
                }
            });

            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentListener.onIndexSelected(posts.indexOf(post));
                }
            });

            // The more button shows for users of rank 50 or higher and for the post's author.
            if( (PrefsStore.getUserRank(context) < 50) && (!PrefsStore.getUsername(context).equals(post.realmGet$username()))) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Menu items are turned on by role. Rank ≥ 50 gets move, plus mark or unmark
                    // spam depending on whether flag is −1. The author gets edit. Rank ≥ 100 adds
                    // edit, delete, and pin or unpin depending on the flag. Example: a rank-100
                    // user who isn't the author, on a pinned post (flag 1), sees move, mark spam,
                    // edit, delete and unpin.
                    PopupMenu popup = new PopupMenu(context, moreButton);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater().inflate(R.menu.menu_wallpost, popup.getMenu());

                    if(PrefsStore.getUserRank(context) >= 50) {
                        popup.getMenu().findItem(R.id.menu_wallpost_move_to_category).setVisible(true);
                        if( post.realmGet$flag() == -1) {
                            popup.getMenu().findItem(R.id.menu_wallpost_unmark_as_spam).setVisible(true);
                        } else {
                            popup.getMenu().findItem(R.id.menu_wallpost_mark_as_spam).setVisible(true);
                        }
                    }

                    if(PrefsStore.getUsername(context).equals(post.realmGet$username())) {
                        popup.getMenu().findItem(R.id.menu_wallpost_edit).setVisible(true);
                    }

                    if(PrefsStore.getUserRank(context) >= 100) {
                        popup.getMenu().findItem(R.id.menu_wallpost_edit).setVisible(true);
                        popup.getMenu().findItem(R.id.menu_wallpost_delete).setVisible(true);
                        if(post.realmGet$flag() <= 0) {
                            popup.getMenu().findItem(R.id.menu_wallpost_pin).setVisible(true);
                        } else if(post.realmGet$flag() > 0) {
                            popup.getMenu().findItem(R.id.menu_wallpost_unpin).setVisible(true);
                        }
                    }


                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // The adapter's context must be an AppCompatActivity; the
                                        // dialogs and the edit result go through it.
                                        FragmentManager fm = ((android.support.v7.app.AppCompatActivity)context).getSupportFragmentManager();
                                        switch (item.getItemId()) {
                                            case R.id.menu_wallpost_delete :
                                                // Delete runs only after the user confirms in the
                                                // dialog.
                                                DialogConfirmDelete dialogConfirmDelete = new DialogConfirmDelete();
                                                dialogConfirmDelete.setListener(status -> {
                                                    if(status) {
                                                        deletePost(position, post);
                                                    }
                                                });
                                                dialogConfirmDelete.show(fm, "Confirm Delete");
                                                break;
                                            case R.id.menu_wallpost_edit :
                                                // Opens the editor for this post in edit mode with
                                                // request code 3, and the result goes to the
                                                // activity.
                                                Intent intent = new Intent(context, ActivityNewPost.class);
                                                intent.putExtra("sid", post.realmGet$sid());
                                                intent.putExtra("edit_mode", true);
                                                intent.putExtra("id", post.realmGet$id());
                                                ((android.support.v7.app.AppCompatActivity)context).startActivityForResult(intent, 3);
                                                break;
                                            case R.id.menu_wallpost_mark_as_spam :
                                                // The flag actions pass getAdapterPosition(), while delete and move
                                                // pass the post index captured at bind time.
                                                flagPost(getAdapterPosition(),post, -1);
                                                break;
                                            case R.id.menu_wallpost_unmark_as_spam :
                                                flagPost(getAdapterPosition(),post, 0);
                                                break;
                                            case R.id.menu_wallpost_pin :
                                                flagPost(getAdapterPosition(),post, 1);
                                                break;
                                            case R.id.menu_wallpost_unpin :
                                                flagPost(getAdapterPosition(),post, 0);
                                                break;
                                            case R.id.menu_wallpost_move_to_category :

                                                GeneralCategoryDialog generalCategoryDialog = new GeneralCategoryDialog();
                                                generalCategoryDialog.setListener(new StringListener() {
                                                    @Override
                                                    public void onStringSelected(String string) {
                                                        moveToCategory(position, post,string);
                                                    }
                                                });
                                                generalCategoryDialog.show(fm, "Select Coin");
                                                break;
                                        }
                                        // Returns true for every item, so the click counts as
                                        // handled.
                                        return true;
                                    }

                                }
                    );
                    popup.show();//showing popup menu
                }
            });
        }

        /**
         * Converts the holder's current adapter position to a post index, so the result is right
         * even after rows have moved since the bind.
         */
        @Override
        public void onClick(View v) {
            if(itemClickListener != null) {
                itemClickListener.onIndexSelected(toPostIndex(getAdapterPosition()));

            }

        }
    }

    /**
     * Holds one announcement TextView, which its ViewBinding class fills from
     * card_announcement_tv.
     */
    public class WidgetAnnouncementViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.card_announcement_tv)
        TextView announcement_tv;

        protected WidgetAnnouncementViewHolder() {
            super(null);
        }
    }
}
