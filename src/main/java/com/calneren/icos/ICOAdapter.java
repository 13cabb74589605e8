/*
 * Feeds a RecyclerView with ICO post cards and, when enabled, puts native ad rows from a
 * NativeAdsManager between them. getItemCount, getItemViewType and toPostIndex share one layout
 * rule, an ad at every multiple of adFrequency, so adapter positions map onto indexes in posts.
 * onBindViewHolder uses that mapping to hand a post to PostCardViewHolder.bind, or to fill an ad
 * row with a cached or newly fetched ad. Each bound card wires up votes, comments, the website
 * link and an edit/delete menu gated by ownership or rank. Votes and deletes go to ApiClient on an
 * io thread, and their results come back on the main thread to update posts and redraw the list.
 */
package com.calneren.icos;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.calneren.ActivityNewICO;
import com.calneren.R;
import com.calneren.imageloading.GlideApp;
import com.calneren.listeners.IndexListener;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.LinkOpener;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;
import com.calneren.datastructures.ICOPost;
import com.calneren.dialogs.DialogConfirmDelete;
import com.calneren.fragments.FragmentForumThread;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ICOAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Data
    private final Context context;
    /**
     * The list object passed to the constructor is kept as is, so clear() and deletePost change
     * the caller's list too. Indexes into it are post indexes, not adapter positions, whenever ads
     * are on.
     */
    public List<ICOPost> posts;

    // View type codes
    private static final int CARD_VIEW_TYPE = 0;
    /**
     * getItemViewType returns only these two codes, and onCreateViewHolder and onBindViewHolder
     * both switch on them.
     */
    private static final int FB_AD_VIEW_TYPE = 1;

    // Native ad variables
    public boolean adsEnabled;
    /**
     * Source of new ads; onBindViewHolder asks it for the next ad only when an ad slot has no
     * cached entry yet.
     */
    private NativeAdsManager adLoader;
    /**
     * Ads already handed out, indexed by slot number (position / adFrequency), so rebinding a slot
     * shows the same ad instead of pulling another one. clear() empties it together with posts.
     */
    private List<NativeAd> nativeAds;

    // View Listener
    IndexListener commentListener, clickListener;

    // View config
    public boolean isLoading = false;
    /**
     * Spacing of ad rows: with ads on, positions 0, 15, 30 and so on are ads, and the 14 rows
     * between them are posts. getItemCount and toPostIndex both depend on this value, so all three
     * must agree if it changes.
     */
    private int adFrequency = 15;
    private int pageSize = 2;
    /**
     * Tab the list belongs to; bind hides the whitelist block when it equals
     * FragmentICOsTimeperiod.SECTION_FINISHED.
     */
    private int timePeriod = 0;
    /**
     * Theme colors resolved once in the constructor and used for vote counts and status text:
     * profit for positive or open, loss for negative or closed, neutral for zero or unknown.
     */
    int profitColor, lossColor, neutralColor;

    /**
     * The context's theme must define colorGreenProfit, colorRedLoss and lightIconTint. The card
     * menu also casts the context to AppCompatActivity, so an activity of that type is expected.
     */
    public ICOAdapter(Context mContext, List<ICOPost> posts, NativeAdsManager adLoader, boolean adIsEnabled, int timePeriod) {
        this.posts = posts;
        this.context = mContext;
        this.adsEnabled = adIsEnabled;
        this.timePeriod = timePeriod;
        this.adLoader = adLoader;
        nativeAds = new ArrayList<>();

        // Configure View Settings
        TypedValue typedValue = new TypedValue();
        // One TypedValue is reused for all three lookups, so each color is copied out of data
        // before the next resolveAttribute overwrites it.
        context.getTheme().resolveAttribute(R.attr.colorGreenProfit, typedValue, true);
        profitColor = typedValue.data;

        context.getTheme().resolveAttribute(R.attr.colorRedLoss, typedValue, true);
        lossColor = typedValue.data;

        context.getTheme().resolveAttribute(R.attr.lightIconTint, typedValue, true);
        neutralColor = typedValue.data;
    }

    /**
     * Zero is treated as an unknown amount and shown as "?". For example, a hardcap of 0 displays
     * "?", while any other value goes through ValueFormatter.formatCompactNumber.
     */
    private String formatAmount(double value) {
        return value == 0 ? "?" : ValueFormatter.formatCompactNumber(context, value);
    }


    @Override
    public int getItemViewType(int position) {
        // With ads on, position 0 is always an ad slot, which onBindViewHolder then hides; with
        // ads off, every row is a card.
        if (adsEnabled && position % adFrequency == 0) {
            return FB_AD_VIEW_TYPE;
        }
        return CARD_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Card rows inflate card_ico_item and ad rows inflate facebook_native_ad. The layout
        // chosen here must match the cast onBindViewHolder makes for the same view type.
        switch (viewType) {
            case CARD_VIEW_TYPE:
                View inflatedInCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_ico_item, parent, false);
                viewHolder = new PostCardViewHolder(inflatedInCard);
                break;
            case FB_AD_VIEW_TYPE:
                View inflatedFBAd = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.facebook_native_ad, parent, false);
                viewHolder = new NativeAdViewHolder(inflatedFBAd);
                break;

            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Example with ads on and adFrequency 15: 15 posts give 15 + (15 + 13) / 14 = 17 rows, with
     * ads at 0 and 15 and posts at 1 to 14 and 16. 14 posts give 15 rows, and 0 posts give 0 rows.
     */
    @Override
    public int getItemCount() {
        // Each ad slot is followed by adFrequency - 1 posts, so the ad count follows from the
        // number of posts.
        return adsEnabled ? posts.size() + (posts.size() + adFrequency - 2) / (adFrequency - 1) : posts.size();
    }

    /**
     * Empties both posts and the ad cache, so ad slots get fresh ads from adLoader once rows are
     * bound again.
     */
    public void clear() {
        posts.clear();
        nativeAds.clear();
        notifyDataSetChanged();
    }

    /**
     * Subtracts the ad rows at and before position: position 16 becomes 16 - 1 - 1 = 14, and
     * position 1 becomes 0. It is meant for card positions only; an ad position such as 15 would
     * yield 13, the post just before it.
     */
    private int toPostIndex(int position) {
        return adsEnabled ? (position - (position / adFrequency)) - 1 : position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case CARD_VIEW_TYPE:
                // Cards are looked up by post index, not by row, because the ad rows shift every
                // post down.
                final int postIndex = toPostIndex(position);
                PostCardViewHolder holder_subclass = (PostCardViewHolder) holder;
                final ICOPost post = posts.get(postIndex);
                holder_subclass.bind(postIndex, post);
                break;
            case FB_AD_VIEW_TYPE:
                NativeAd ad;
                // Slot 2 (position 30) reuses the cache when at least three ads are stored.
                // Otherwise the next ad from adLoader is appended to the end of the cache.
                if (nativeAds.size() > position / adFrequency) {
                    ad = nativeAds.get(position / adFrequency);
                } else {
                    // nextNativeAd's result is cached even when null, and the null check below
                    // then leaves the row's views untouched.
                    ad = adLoader.nextNativeAd();
                    nativeAds.add(ad);
                }

                // Apply ad contents to a view layout
                if (ad != null) {
                    NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;

                    // Set the title
                    adHolder.adTitle.setText(ad.getAdTitle());

                    // Set the description
                    adHolder.adBody.setText(ad.getAdBody());

                    // Set the social context
                    adHolder.adSocialContext.setText(ad.getAdSocialContext());

                    // The slot at position 0 skips loading media, and further down its whole card
                    // is hidden, so the list starts with a post rather than an ad.
                    if (position == 0) {
                        adHolder.adMediaView.setVisibility(View.GONE);
                    } else {
                        adHolder.adMediaView.setVisibility(View.VISIBLE);
                        adHolder.adMediaView.setNativeAd(ad);
                    }

                    // Set the text on the CTA button
                    adHolder.adCallToAction.setText(ad.getAdCallToAction());

                    // Set the icon
                    NativeAd.downloadAndDisplayImage(ad.getAdIcon(), adHolder.adIcon);

                    // Register the ad view and the ad object
                    ad.registerViewForInteraction(adHolder.itemView);

                    // Hide the ad card when it is the first item
                    if (position == 0) {
                        // Visibility is set in both branches because a recycled ad holder may come
                        // from another slot.
                        adHolder.adRootView.setVisibility(View.GONE);
                    } else {
                        adHolder.adRootView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * position is the post index captured when the card was bound. The change is applied locally
     * first (toggle, button state, count and color) and then sent to the server. A network error
     * puts back the previous vote and count and redraws the list.
     */
    private void applyVote(final int position, final int vote, final PostCardViewHolder holder) {
        final ICOPost post = posts.get(position);
        if (PrefsStore.hasStoredCredentials(context)) {
            int prev_vote = post.vote;
            // Pressing the active button again clears the vote: a vote of 1 on a post already at 1
            // sets it to 0. Otherwise the new value replaces the old one.
            if (vote == post.vote)
                post.vote = 0;
            else
                post.vote = vote;
            final int newVote = post.vote;

            holder.downvote.setActivated(false);
            holder.upvote.setActivated(false);
            if (post.vote == 1) {
                holder.upvote.setActivated(true);
            } else if (post.vote == -1) {
                holder.downvote.setActivated(true);
            }
            // The count moves by the difference between the new and old vote: switching from -1 to
            // 1 adds 2, and undoing an upvote subtracts 1.
            post.vote_count += (post.vote - prev_vote);
            holder.vote_count.setText(Integer.toString(post.vote_count));
            if (post.vote_count > 0) {
                holder.vote_count.setTextColor(profitColor);
            } else if (post.vote_count < 0) {
                holder.vote_count.setTextColor(lossColor);
            } else {
                holder.vote_count.setTextColor(neutralColor);
            }

            // The request carries the clicked value vote, not newVote. A false status only shows
            // the server's message and keeps the local change.
            ApiClient.getInstance(context).voteWallPost(context, post.id, vote, FragmentForumThread.SECTION_ICO)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!response.status) {
                            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                        }
                    }, e -> {
                        e.printStackTrace();
                        // Reverses exactly the delta applied above, using the captured prev_vote
                        // and newVote; notifyDataSetChanged then redraws the card from the
                        // restored values.
                        post.vote_count -= (newVote - prev_vote);
                        post.vote = prev_vote;
                        notifyDataSetChanged();
                    });
        } else {
            // Without stored credentials nothing is changed or sent; both buttons are only reset
            // to inactive.
            Toast.makeText(context, "Please sign in to vote", Toast.LENGTH_SHORT).show();
            holder.downvote.setActivated(false);
            holder.upvote.setActivated(false);
        }
    }

    public void setCommentListener(IndexListener recyclerViewItemClick) {
        this.commentListener = recyclerViewItemClick;
    }

    public void setClickListener(IndexListener recyclerViewItemClick) {
        this.clickListener = recyclerViewItemClick;
    }

    /**
     * The post is removed only after the server reports success. Removal goes through
     * List.remove(Object) with the post itself, not through the position argument.
     */
    private void deletePost(final int position, final ICOPost post) {
        ApiClient.getInstance(context).deleteIco(context, post.id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.status) {
                        posts.remove(post);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Card holder whose views come from ICOPostViewHolder. bind fills them and attaches click
     * handlers for one post, and these are replaced on every bind because holders are recycled.
     */
    private class PostCardViewHolder extends ICOPostViewHolder implements View.OnClickListener {
        public PostCardViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(final int position, final ICOPost post) {

            // This is set in both branches, as are the other visibility changes in bind, so a
            // recycled holder does not keep another post's state.
            if (timePeriod == FragmentICOsTimeperiod.SECTION_FINISHED) {
                whitelistBlock.setVisibility(View.GONE);
            } else {
                whitelistBlock.setVisibility(View.VISIBLE);
            }

            // A null or empty banner_url hides the banner image; otherwise Glide loads it with a
            // transparent placeholder.
            if (post.banner_url != null && post.banner_url.length() > 0) {
                icoAdvertisingBannerIV.setVisibility(View.VISIBLE);
                GlideApp.with(context)
                        .load(post.banner_url)
                        .placeholderId(R.drawable.transparent)
                        .into(icoAdvertisingBannerIV);
            } else {
                icoAdvertisingBannerIV.setVisibility(View.GONE);
            }

            descriptionTV.setVisibility(View.VISIBLE);
            descriptionTV.setMaxLines(3);
            // An empty description hides the text view and sets max lines to 0. The two lines
            // above restore visibility and the 3-line limit for recycled holders.
            if (post.description.isEmpty()) {
                descriptionTV.setVisibility(View.GONE);
                descriptionTV.setMaxLines(0);
            }
            descriptionTV.setText(ValueFormatter.unescapeString(post.description));


            // The coin icon comes from a fixed image path built from post.id plus .png, with a
            // transparent placeholder while loading.
            GlideApp.with(context)
                    .load("https://www.app.example/img/ico-icons/" + post.id + ".png")
                    .placeholderId(R.drawable.transparent)
                    .into(ico_coin_icon);

            username.setText(ValueFormatter.unescapeString(post.username));
            titleTV.setText(ValueFormatter.unescapeString(post.title));

            news_date.setText(ValueFormatter.formatRelativeTime(post.date_posted));

            // Zero amounts show "?" through formatAmount.
            hardcapTV.setText(formatAmount(post.hardcap));
            softcapTV.setText(formatAmount(post.softcap));
            telegramTV.setText(formatAmount(post.telegram_user_count));

            // The whitelist and ICO checks share one UTC now, so both blocks are judged against
            // the same instant.
            DateTime now = new DateTime(DateTimeZone.UTC);

            // Configure Whitelist Block
            DateTime whitelistStart = ValueFormatter.parseUtcDateTime(post.whitelist_start);
            DateTime whitelistEnd = ValueFormatter.parseUtcDateTime(post.whitelist_end);
            // Checks run in the order closed, open, unknown, upcoming. A past end wins even if the
            // start is unknown, and a past start with no end shows Open. No end and no past start
            // shows "?"; otherwise the start time is shown relative to now.
            if (whitelistEnd != null && now.getMillis() > whitelistEnd.getMillis()) {
                whitelistStartEndTV.setText("Closed");
                whitelistStartEndTV.setTextColor(lossColor);
            } else if (whitelistStart != null && now.getMillis() > whitelistStart.getMillis()) {
                whitelistStartEndTV.setText("Open");
                whitelistStartEndTV.setTextColor(profitColor);
            } else if (whitelistEnd == null) {
                whitelistStartEndTV.setText("?");
                whitelistStartEndTV.setTextColor(neutralColor);
            } else {
                whitelistStartEndTV.setText("Starting " + ValueFormatter.formatRelativeTime(post.whitelist_start));
                whitelistStartEndTV.setTextColor(profitColor);
            }

            // Configure ICO Block
            DateTime icoStart = ValueFormatter.parseUtcDateTime(post.ico_start);
            DateTime icoEnd = ValueFormatter.parseUtcDateTime(post.ico_end);
            // Same order as the whitelist block. Finished and Open both show the end time relative
            // to now, and the upcoming case shows the start time.
            if (icoEnd != null && now.getMillis() > icoEnd.getMillis()) {
                icoStartEndTV.setText("Finished : " + ValueFormatter.formatRelativeTime(post.ico_end));
                icoStartEndTV.setTextColor(lossColor);
            } else if (icoStart != null && now.getMillis() > icoStart.getMillis()) {
                icoStartEndTV.setText("Open : ends " + ValueFormatter.formatRelativeTime(post.ico_end));
                icoStartEndTV.setTextColor(profitColor);
            } else if (icoEnd == null) {
                icoStartEndTV.setText("?");
                icoStartEndTV.setTextColor(neutralColor);
            } else {
                icoStartEndTV.setText("Starting " + ValueFormatter.formatRelativeTime(post.ico_start));
                icoStartEndTV.setTextColor(profitColor);
            }

            // Configure vote count
            vote_count.setText(Integer.toString(post.vote_count));
            // Same sign-to-color rule that applyVote uses after a vote.
            if (post.vote_count > 0) {
                vote_count.setTextColor(profitColor);
            } else if (post.vote_count < 0) {
                vote_count.setTextColor(lossColor);
            } else {
                vote_count.setTextColor(neutralColor);
            }
            // Both buttons are reset before one is activated, so a recycled holder does not keep
            // another post's vote state.
            downvote.setActivated(false);
            upvote.setActivated(false);
            if (post.vote == 1) {
                upvote.setActivated(true);
            } else if (post.vote == -1) {
                downvote.setActivated(true);
            }

            // Configure comment count
            comment_count.setText(Integer.toString(post.comment_count));
            if (post.comment_count > 0) {
                comment_count.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                comment_count.setTextColor(neutralColor);
            }

            // Handlers capture position and post from this bind call. Because bind runs again on
            // every rebind, they stay matched to the post on screen.
            upvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyVote(position, 1, PostCardViewHolder.this);
                }
            });

            downvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyVote(position, -1, PostCardViewHolder.this);
                }
            });

            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commentListener is called without a null check, so setCommentListener must
                    // be called before users can tap comments.
                    commentListener.onIndexSelected(position);
                }
            });

            // Opens post.url through LinkOpener.
            websiteButton.setOnClickListener(view -> {
                LinkOpener.openUrl(context, post.url);
            });

            // Configure More button
            if (PrefsStore.getUserRank(context) < 50 && !PrefsStore.getUsername(context).equals(post.username)) {
                // Users below rank 50 see the menu only on their own posts; rank 50 and above see
                // it on every post.
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is built fresh on each tap, so rank and username are read at that
                    // moment, not at bind time.
                    PopupMenu popup = new PopupMenu(context, (moreButton));
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_wallpost, popup.getMenu());


                    // Move, pin and unpin are always hidden for ICO posts.
                    popup.getMenu().findItem(R.id.menu_wallpost_move_to_category).setVisible(false);
                    popup.getMenu().findItem(R.id.menu_wallpost_pin).setVisible(false);
                    popup.getMenu().findItem(R.id.menu_wallpost_unpin).setVisible(false);
                    // Configure menu items if current user is the owner
                    if (PrefsStore.getUsername(context).equals(post.username))
                        popup.getMenu().findItem(R.id.menu_wallpost_edit).setVisible(true);

                    // Configure menu items if current user's rank is 100 or higher
                    if (PrefsStore.getUserRank(context) >= 100) {
                        // Rank 100 or above adds edit and delete regardless of ownership, while
                        // owners get edit from the check above.
                        popup.getMenu().findItem(R.id.menu_wallpost_edit).setVisible(true);
                        popup.getMenu().findItem(R.id.menu_wallpost_delete).setVisible(true);
                    }

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // context is cast to AppCompatActivity both for the fragment manager
                            // and for startActivityForResult.
                            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();

                            switch (item.getItemId()) {

                                case R.id.menu_wallpost_edit:
                                    // Opens ActivityNewICO in edit mode for this post id with
                                    // request code 3, and the calling activity receives the
                                    // result.
                                    Intent intent = new Intent(context, ActivityNewICO.class);
                                    intent.putExtra("edit_mode", true);
                                    intent.putExtra("id", post.id);
                                    ((AppCompatActivity) context).startActivityForResult(intent, 3);
                                    break;

                                case R.id.menu_wallpost_delete:

                                    DialogConfirmDelete dialog = new DialogConfirmDelete();
                                    // deletePost runs only after the confirm dialog reports yes,
                                    // and it then waits for the server before removing the post.
                                    dialog.setListener(confirmed -> {
                                        if (confirmed)
                                            deletePost(position, post);
                                    });
                                    dialog.show(fm, "Confirm Delete");
                                    break;

                                default:
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at click time and converted with toPostIndex, so
            // clickListener receives an index into posts, like commentListener does.
            if (clickListener != null) clickListener.onIndexSelected(toPostIndex(getAdapterPosition()));

        }
    }

    /**
     * announcement_tv is filled by ICOAdapter$WidgetAnnouncementViewHolder_ViewBinding.
     */
    public class WidgetAnnouncementViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_announcement_tv)
        TextView announcement_tv;

        protected WidgetAnnouncementViewHolder() {
            super(null);
        }
    }

    /**
     * Looks up the ad layout's views once by id so onBindViewHolder can fill them for each ad. The
     * ids must exist in facebook_native_ad, the layout inflated for ad rows.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        CardView adRootView;
        MediaView adMediaView;
        TextView adTitle;
        TextView adBody;
        TextView adSocialContext;
        Button adCallToAction;
        ImageView adIcon;

        NativeAdViewHolder(View view) {
            super(view);

            adRootView = view.findViewById(R.id.ad_root_view);
            adMediaView = view.findViewById(R.id.native_ad_media);
            adTitle = view.findViewById(R.id.native_ad_title);
            adBody = view.findViewById(R.id.native_ad_body);
            adSocialContext = view.findViewById(R.id.native_ad_social_context);
            adCallToAction = view.findViewById(R.id.native_ad_call_to_action);
            adIcon = view.findViewById(R.id.native_ad_icon);
        }
    }
}
