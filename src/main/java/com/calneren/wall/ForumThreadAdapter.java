package com.calneren.wall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.ActivityNewICO;
import com.calneren.ActivityNewPost;
import com.calneren.ActivityPoll;
import com.calneren.R;
import com.calneren.imageloading.GlideApp;
import com.calneren.util.LinkOpener;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;
import com.calneren.datastructures.CommentDataStruct;
import com.calneren.datastructures.ICOPost;
import com.calneren.dialogs.DialogConfirmDelete;
import com.calneren.dialogs.GeneralCategoryDialog;
import com.calneren.listeners.IndexListener;
import com.calneren.listeners.StringListener;
import com.calneren.fragments.FragmentForumThread;
import com.calneren.icos.ICOPostViewHolder;
import com.calneren.realm.CoinNew;
import com.calneren.realm.WallPost;
import com.calneren.retrofit.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ForumThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds WallPost, ICOPost and CommentDataStruct objects in display order. The holders and the
     * vote methods cast entries by position.
     */
    public List<Object> items;
    private final Context context;
    IndexListener clickListener;
    IndexListener longClickListener;
    StringListener usernameClickListener;

    int greenColor, redColor, neutralColor;

    /**
     * Theme colours are resolved once here and shared by every holder. One TypedValue is reused,
     * so each data value is read before the next resolveAttribute overwrites it.
     */
    public ForumThreadAdapter(Context context, ArrayList<Object> items) {
        this.items = items;
        this.context = context;

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorGreenProfit, typedValue, true);
        greenColor = typedValue.data;

        context.getTheme().resolveAttribute(R.attr.colorRedLoss, typedValue, true);
        redColor = typedValue.data;

        context.getTheme().resolveAttribute(R.attr.lightIconTint, typedValue, true);
        neutralColor = typedValue.data;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                final WallPostHolder wallPostHolder = (WallPostHolder) holder;
                WallPost wallPostAt = (WallPost) items.get(position);
                wallPostHolder.bind(position, wallPostAt);
                break;
            case 1:
                final IcoPostHolder icoPostHolder = (IcoPostHolder) holder;
                ICOPost icoDataStructAt = (ICOPost) items.get(position);
                icoPostHolder.bind(position, icoDataStructAt);
                break;
            case 2:
                final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                CommentDataStruct commentAt = (CommentDataStruct) items.get(position);
                commentViewHolder.bind(position, commentAt);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_wall_item, parent, false);
                viewHolder = new WallPostHolder(v1);
                break;
            case 1:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_ico_item, parent, false);
                viewHolder = new IcoPostHolder(v2);
                break;
            case 2:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_comment, parent, false);
                viewHolder = new CommentViewHolder(v3);
                break;
        }
        return viewHolder;
    }

    /**
     * The codes 0, 1 and 2 must stay in step with onCreateViewHolder and onBindViewHolder. Any
     * other class yields -1. For -1 onCreateViewHolder returns null and onBindViewHolder binds
     * nothing, so items should hold only these three classes.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof WallPost) {
            return 0;
        } else if (items.get(position) instanceof ICOPost) {
            return 1;
        } else if (items.get(position) instanceof CommentDataStruct) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Row for one comment in the thread. Its indent depth follows the comment's tier.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener  {
        @BindView(R.id.inflate_comment_username)
        TextView username;
        @BindView(R.id.inflate_comment_maintext)
        TextView maintext;
        @BindView(R.id.inflate_comment_date)
        TextView date;
        @BindView(R.id.inflate_comment_profile_iv)
        ImageView profilePic;
        @BindView(R.id.inflate_comment_margin)
        LinearLayout margin;

        @BindView(R.id.inflate_comment_vote_count)
        TextView vote_count;
        @BindView(R.id.inflate_comment_downvote)
        ImageView downvote;
        @BindView(R.id.inflate_comment_upvote)
        ImageView upvote;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition follows inserts and moves made since binding. It can be
                // RecyclerView.NO_POSITION (-1) while the list is being laid out.
                clickListener.onIndexSelected(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press reaches the listener only for users with rank 1000 or more. Returning
            // true always consumes the press, so a long press never also fires onClick.
            if (longClickListener != null && PrefsStore.getUserRank(context) >= 1000) {
                longClickListener.onIndexSelected(getAdapterPosition());
            }
            return true;
        }

        public void bind(final int position, final CommentDataStruct comment) {
            GlideApp.with(context).load("https://www.coinforum.example/img/profile/" + comment.user_id + ".png").placeholderId(R.mipmap.ic_profile).into(profilePic);
            username.setText(ValueFormatter.unescapeString(comment.username));
            maintext.setText(ValueFormatter.unescapeString(comment.maintext));
            date.setText(ValueFormatter.formatRelativeTime(comment.date));

            vote_count.setText(Integer.toString(comment.vote_count));
            if (comment.vote_count > 0) {
                vote_count.setTextColor(greenColor);
            } else if (comment.vote_count < 0) {
                vote_count.setTextColor(redColor);
            } else {
                vote_count.setTextColor(neutralColor);
            }
            // Holders are recycled, so both arrows are cleared before the current vote is shown.
            downvote.setActivated(false);
            upvote.setActivated(false);
            if (comment.vote == 1) {
                upvote.setActivated(true);
            } else if (comment.vote == -1) {
                downvote.setActivated(true);
            }

            // One indentation bar per reply level
            int tier = comment.tier;
            // A recycled holder still has the previous comment's bars, so they are removed first.
            // Tier 3 adds three 5 px bars, each with a 10 px left margin, for 45 px of indent.
            // Tier 0 or below adds none.
            margin.removeAllViews();
            while (tier > 0) {
                View view = new View(context);
                view.setBackgroundColor(Color.argb(120, 30, 142, 192));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(10, 0, 0, 0);
                view.setLayoutParams(params);
                margin.addView(view);
                tier--;
            }
            // Listeners are replaced on every bind so they capture the current comment. The raw
            // username is passed, not the unescaped display text.
            username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (usernameClickListener != null) {
                        usernameClickListener.onStringSelected(comment.username);
                    }
                }
            });
            upvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voteComment(comment, 1, CommentViewHolder.this);
                }
            });
            downvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voteComment(comment, -1, CommentViewHolder.this);
                }
            });
        }
    }

    /**
     * Binds ICO posts into the shared ICO card layout.
     */
    private class IcoPostHolder extends ICOPostViewHolder {
        private final int defaultMaxLines;

        public IcoPostHolder(View v) {
            super(v);
            defaultMaxLines = descriptionTV.getMaxLines();
        }

        public void bind(final int position, final ICOPost icoDataStruct) {
            // A null or empty banner URL hides the banner. Otherwise it is made visible again,
            // because a recycled holder may have hidden it.
            if (icoDataStruct.banner_url != null && icoDataStruct.banner_url.length() > 0) {
                icoAdvertisingBannerIV.setVisibility(View.VISIBLE);
                GlideApp.with(context).load(icoDataStruct.banner_url).placeholderId(R.drawable.transparent).into(icoAdvertisingBannerIV);
            } else {
                icoAdvertisingBannerIV.setVisibility(View.GONE);
            }
            // Visibility and line limit are restored first because a recycled holder may have
            // hidden it for an earlier empty description.
            descriptionTV.setVisibility(View.VISIBLE);
            descriptionTV.setMaxLines(defaultMaxLines);
            if (icoDataStruct.description.isEmpty()) {
                descriptionTV.setVisibility(View.GONE);
                descriptionTV.setMaxLines(0);
            }
            descriptionTV.setText(ValueFormatter.unescapeString(icoDataStruct.description));
            GlideApp.with(context).load("https://www.coinforum.example/img/ico-icons/" + icoDataStruct.id + ".png").placeholderId(R.drawable.transparent).into(ico_coin_icon);
            username.setText(ValueFormatter.unescapeString(icoDataStruct.username));
            titleTV.setText(ValueFormatter.unescapeString(icoDataStruct.title));
            news_date.setText(ValueFormatter.formatRelativeTime(icoDataStruct.date_posted));

            // formatAmount shows a zero amount as "?".
            hardcapTV.setText(formatAmount(icoDataStruct.hardcap));
            softcapTV.setText(formatAmount(icoDataStruct.softcap));
            telegramTV.setText(formatAmount(icoDataStruct.telegram_user_count));

            DateTime now = new DateTime(DateTimeZone.UTC);
            DateTime whitelist_start = ValueFormatter.parseUtcDateTime(icoDataStruct.whitelist_start);
            DateTime whitelist_end = ValueFormatter.parseUtcDateTime(icoDataStruct.whitelist_end);
            // Order matters here. A passed end wins over a passed start, so a finished whitelist
            // reads Closed rather than Open. Times are compared as UTC milliseconds. With no
            // passed start and no end at all, the state shows as unknown.
            if (whitelist_end != null && now.getMillis() > whitelist_end.getMillis()) {
                whitelistStartEndTV.setText("Closed");
                whitelistStartEndTV.setTextColor(redColor);
            } else if (whitelist_start != null && now.getMillis() > whitelist_start.getMillis()) {
                whitelistStartEndTV.setText("Open");
                whitelistStartEndTV.setTextColor(greenColor);
            } else if (whitelist_end == null) {
                whitelistStartEndTV.setText("?");
                whitelistStartEndTV.setTextColor(neutralColor);
            } else {
                whitelistStartEndTV.setText("Starting " + ValueFormatter.formatRelativeTime(icoDataStruct.whitelist_start));
                whitelistStartEndTV.setTextColor(greenColor);
            }

            DateTime ico_start = ValueFormatter.parseUtcDateTime(icoDataStruct.ico_start);
            DateTime ico_end = ValueFormatter.parseUtcDateTime(icoDataStruct.ico_end);
            // Same order as the whitelist: finished, then open, then unknown when there is no end,
            // otherwise upcoming.
            if (ico_end != null && now.getMillis() > ico_end.getMillis()) {
                icoStartEndTV.setText("Finished : " + ValueFormatter.formatRelativeTime(icoDataStruct.ico_end));
                icoStartEndTV.setTextColor(redColor);
            } else if (ico_start != null && now.getMillis() > ico_start.getMillis()) {
                icoStartEndTV.setText("Open : ends " + ValueFormatter.formatRelativeTime(icoDataStruct.ico_end));
                icoStartEndTV.setTextColor(greenColor);
            } else if (ico_end == null) {
                icoStartEndTV.setText("?");
                icoStartEndTV.setTextColor(neutralColor);
            } else {
                icoStartEndTV.setText("Starting " + ValueFormatter.formatRelativeTime(icoDataStruct.ico_start));
                icoStartEndTV.setTextColor(greenColor);
            }


            vote_count.setText(Integer.toString(icoDataStruct.vote_count));
            if (icoDataStruct.vote_count > 0) {
                vote_count.setTextColor(greenColor);
            } else if (icoDataStruct.vote_count < 0) {
                vote_count.setTextColor(redColor);
            } else {
                vote_count.setTextColor(neutralColor);
            }
            downvote.setActivated(false);
            upvote.setActivated(false);
            if (icoDataStruct.vote == 1) {
                upvote.setActivated(true);
            } else if (icoDataStruct.vote == -1) {
                downvote.setActivated(true);
            }

            comment_count.setText(Integer.toString(icoDataStruct.comment_count));
            if (icoDataStruct.comment_count > 0) {
                comment_count.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                comment_count.setTextColor(neutralColor);
            }

            upvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voteIcoPost(getAdapterPosition(), 1, IcoPostHolder.this);
                }
            });
            downvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voteIcoPost(getAdapterPosition(), -1, IcoPostHolder.this);
                }
            });
            websiteButton.setOnClickListener((View v) -> LinkOpener.openUrl(context, icoDataStruct.url));

            // The menu button shows for users with rank 50 or more, or for the author. The author
            // check compares the stored username with the post's raw username.
            if (PrefsStore.getUserRank(context) >= 50 || PrefsStore.getUsername(context).equals(icoDataStruct.username)) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, moreButton);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_wallpost, popupMenu.getMenu());
                    // ICO posts are never moved, pinned or unpinned. Edit needs authorship or rank
                    // 100. Delete needs rank 100.
                    popupMenu.getMenu().findItem(R.id.menu_wallpost_move_to_category).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.menu_wallpost_pin).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.menu_wallpost_unpin).setVisible(false);

                    if (PrefsStore.getUsername(context).equals(icoDataStruct.username)) {
                        popupMenu.getMenu().findItem(R.id.menu_wallpost_edit).setVisible(true);
                    }
                    if (PrefsStore.getUserRank(context) >= 100) {
                        popupMenu.getMenu().findItem(R.id.menu_wallpost_edit).setVisible(true);
                        popupMenu.getMenu().findItem(R.id.menu_wallpost_delete).setVisible(true);
                    }

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The adapter's context must be an AppCompatActivity; these casts fail
                            // otherwise.
                            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                            switch (item.getItemId()) {
                                case R.id.menu_wallpost_edit:
                                    // The hosting activity receives request code 3 in
                                    // onActivityResult when the edit returns.
                                    Intent i = new Intent(context, ActivityNewICO.class);
                                    i.putExtra("edit_mode", true);
                                    i.putExtra("id", icoDataStruct.id);
                                    ((AppCompatActivity) context).startActivityForResult(i, 3);
                                    break;
                                case R.id.menu_wallpost_delete:
                                    DialogConfirmDelete dialog = new DialogConfirmDelete();
                                    dialog.setListener(confirmed -> {
                                        if (confirmed) {
                                            deleteIcoPost(position, icoDataStruct);
                                        }
                                    });
                                    dialog.show(fm, "Confirm Delete");
                                    break;
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });

            // Linkify works on the text already set, so it must run after setText. Setting the
            // text again later would drop the links.
            Linkify.addLinks(descriptionTV, Linkify.ALL);
            descriptionTV.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionTV.setLinksClickable(true);
        }
    }

    private void deleteIcoPost(final int position, final ICOPost icoPost) {
        ApiClient.getInstance(context).deleteIco(context, icoPost.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> {
                    if (response.status) {
                        int index = items.indexOf(icoPost);
                        if (index >= 0) {
                            items.remove(index);
                            notifyItemRemoved(index);
                        }
                    } else {
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                    }
                },
                throwable -> {
                    throwable.printStackTrace();
                }
        );
    }

    /**
     * Zero is taken as unknown and shown as "?", so a real zero looks the same as a missing value.

     */
    private String formatAmount(double amount) {
        if (amount == 0) {
            return "?";
        } else {
            return ValueFormatter.formatCompactNumber(context, amount);
        }
    }

    /**
     * Applies a comment vote locally, then sends it. The comment object is changed in place, so
     * later rebinds show the new vote and count.
     */
    private void voteComment(CommentDataStruct comment, int vote, CommentViewHolder holder) {
        if (PrefsStore.hasStoredCredentials(context)) {
            int old_v = comment.vote;
            // Pressing the direction already chosen clears the vote to 0. Any other press replaces
            // it, so the stored vote is always -1, 0 or 1.
            if (vote == comment.vote) {
                comment.vote = 0;
            } else {
                comment.vote = vote;
            }
            holder.downvote.setActivated(false);
            holder.upvote.setActivated(false);
            if (comment.vote == 1) {
                holder.upvote.setActivated(true);
            } else if (comment.vote == -1) {
                holder.downvote.setActivated(true);
            }
            int vc = comment.vote_count;
            // The count moves by the new vote minus the old one. With 10 votes and an existing
            // upvote, pressing down gives 10 - 1 - 1 = 8. Pressing up again clears the vote and
            // gives 10 + 0 - 1 = 9.
            comment.vote_count = vc + comment.vote - old_v;
            holder.vote_count.setText(Integer.toString(comment.vote_count));
            if (comment.vote_count > 0) {
                holder.vote_count.setTextColor(greenColor);
            } else if (comment.vote_count < 0) {
                holder.vote_count.setTextColor(redColor);
            } else {
                holder.vote_count.setTextColor(neutralColor);
            }
            // The request carries the pressed direction (1 or -1) even when the press cleared the
            // local vote. A refused vote only shows the server's message and keeps the local
            // change; an error puts the old vote and count back.
            ApiClient.getInstance(context).voteComment(context, comment.id, vote).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> {
                    if (!response.status) {
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                    }
                },
                throwable -> {
                    throwable.printStackTrace();
                    comment.vote = old_v;
                    comment.vote_count = vc;
                    notifyDataSetChanged();
                }
            );
        } else {
            // Without stored credentials the vote and the count are left unchanged; only both
            // arrows are cleared.
            Toast.makeText(context, "Please sign in to vote", Toast.LENGTH_SHORT).show();
            holder.downvote.setActivated(false);
            holder.upvote.setActivated(false);
        }
    }

    private void voteIcoPost(final int position, int vote, final IcoPostHolder holder) {
        // This section value tells the shared post-vote call that the id belongs to an ICO post
        // rather than a wall post.
        int section = FragmentForumThread.SECTION_ICO;
        // The position is the holder's adapter position at the time of the tap.
        final ICOPost icoDataStruct = (ICOPost) items.get(position);
        if (PrefsStore.hasStoredCredentials(context)) {
            int old_v = icoDataStruct.vote;
            if (vote == icoDataStruct.vote) {
                icoDataStruct.vote = 0;
            } else {
                icoDataStruct.vote = vote;
            }
            holder.downvote.setActivated(false);
            holder.upvote.setActivated(false);
            if (icoDataStruct.vote == 1) {
                holder.upvote.setActivated(true);
            } else if (icoDataStruct.vote == -1) {
                holder.downvote.setActivated(true);
            }
            int vc = icoDataStruct.vote_count;
            icoDataStruct.vote_count = vc + icoDataStruct.vote - old_v;
            holder.vote_count.setText(Integer.toString(icoDataStruct.vote_count));
            if (icoDataStruct.vote_count > 0) {
                holder.vote_count.setTextColor(greenColor);
            } else if (icoDataStruct.vote_count < 0) {
                holder.vote_count.setTextColor(redColor);
            } else {
                holder.vote_count.setTextColor(neutralColor);
            }
            ApiClient.getInstance(context).voteWallPost(context, icoDataStruct.id, vote, section).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> {
                    if (!response.status) {
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                    }
                },
                throwable -> {
                    throwable.printStackTrace();
                    icoDataStruct.vote = old_v;
                    icoDataStruct.vote_count = vc;
                    notifyDataSetChanged();
                }
            );
        } else {
            Toast.makeText(context, "Please sign in to vote", Toast.LENGTH_SHORT).show();
            holder.downvote.setActivated(false);
            holder.upvote.setActivated(false);
        }
    }

    private void voteWallPost(final int position, int vote, final WallPostHolder holder) {
        // This section value marks the id as a wall post for the shared vote call.
        int section = FragmentForumThread.SECTION_WALL;
        final WallPost wallPost = (WallPost) items.get(position);
        if (PrefsStore.hasStoredCredentials(context)) {
            int old_v = wallPost.realmGet$vote();
            if (vote == wallPost.realmGet$vote()) {
                wallPost.realmSet$vote(0);
            } else {
                wallPost.realmSet$vote(vote);
            }
            holder.downvote.setActivated(false);
            holder.upvote.setActivated(false);
            if (wallPost.realmGet$vote() == 1) {
                holder.upvote.setActivated(true);
            } else if (wallPost.realmGet$vote() == -1) {
                holder.downvote.setActivated(true);
            }
            int vc = wallPost.realmGet$vote_count();
            // Same arithmetic as for comments: the new vote minus the old vote is added to the
            // count.
            wallPost.realmSet$vote_count(vc + wallPost.realmGet$vote() - old_v);
            holder.vote_count.setText(Integer.toString(wallPost.realmGet$vote_count()));
            if (wallPost.realmGet$vote_count() > 0) {
                holder.vote_count.setTextColor(greenColor);
            } else if (wallPost.realmGet$vote_count() < 0) {
                holder.vote_count.setTextColor(redColor);
            } else {
                holder.vote_count.setTextColor(neutralColor);
            }
            ApiClient.getInstance(context).voteWallPost(context, wallPost.realmGet$id(), vote, section).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> {
                    if (!response.status) {
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                    }
                },
                throwable -> {
                    throwable.printStackTrace();
                    wallPost.realmSet$vote(old_v);
                    wallPost.realmSet$vote_count(vc);
                    notifyDataSetChanged();
                }
            );
        } else {
            Toast.makeText(context, "Please sign in to vote", Toast.LENGTH_SHORT).show();
            holder.downvote.setActivated(false);
            holder.upvote.setActivated(false);
        }
    }

    public void setClickListener(IndexListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(IndexListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setUsernameClickListener(StringListener usernameClickListener) {
        this.usernameClickListener = usernameClickListener;
    }


    /**
     * A flag of 1 pins the post, 0 clears a pin or spam mark, and -1 marks it as spam. Local state
     * changes only after the server accepts. notifyItemChanged then rebinds the row.
     */
    public void flagPost(final int position, final WallPost wallPost, final int flag) {
        ApiClient.getInstance(context).flagPost(context, wallPost.realmGet$id(), flag).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> {
                    if (response.status) {
                        wallPost.realmSet$flag(flag);
                        wallPost.realmSet$flagged_by(PrefsStore.getUsername(context));
                        notifyItemChanged(position);
                    } else {
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                    }
                },
                throwable -> {
                    throwable.printStackTrace();
                }
        );
    }

    /**
     * The sid comes from the category dialog. It is stored locally and the row is rebound only
     * after the server accepts the move.
     */
    public void setPostCategory(final int position, final WallPost wallPost, final String sid) {
        ApiClient.getInstance(context).movePostToCategory(context, wallPost.realmGet$id(), sid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> {
                    if (response.status) {
                        wallPost.realmSet$sid(sid);
                        notifyItemChanged(position);
                    } else {
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                    }
                },
                throwable -> {
                    throwable.printStackTrace();
                }
        );
    }

    /**
     * Clicking anywhere on the card reports the current adapter position to the click listener.
     */
    public class WallPostHolder extends WallPostViewHolder implements View.OnClickListener {
        public WallPostHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(this);
        }

        public void bind(final int position, final WallPost wallPost) {
            news_description.setTextIsSelectable(true);

            // A flag above 0 marks a pinned post. A flag below 0 shows the flag banner with who
            // flagged it. A post at exactly -1 is hidden entirely while forum moderation is on.
            if (wallPost.realmGet$flag() > 0) {
                arrowIcon.setImageResource(R.mipmap.pinned);
            } else {
                arrowIcon.setImageResource(R.drawable.ic_navigate_next_white_48dp);
            }
            if (wallPost.realmGet$flag() >= 0) {
                flagLL.setVisibility(View.GONE);
            } else {
                flagLL.setVisibility(View.VISIBLE);
                flaggedBy.setText(wallPost.realmGet$flagged_by());
            }
            if (wallPost.realmGet$flag() == -1 && PrefsStore.getModerateForumsOn(context)) {
                rootLayout.setVisibility(View.GONE);
            } else {
                rootLayout.setVisibility(View.VISIBLE);
            }

            // Poll data is fetched lazily. The first bind starts the request, and its result
            // triggers notifyItemChanged, so the next bind draws the options.
            if (wallPost.realmGet$format() == 3 /* is a poll */) {
                if (wallPost.realmGet$poll() == null) {
                    news_description.setText("");
                    pollView.setVisibility(View.GONE);
                    ApiClient.getInstance(context).fetchPoll(context, wallPost.realmGet$id()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        poll -> {
                            wallPost.realmSet$poll(poll);
                            notifyItemChanged(position);
                        },
                        error -> {
                            error.printStackTrace();
                        }
                    );
                } else {
                    news_description.setText("#Votes : " + wallPost.realmGet$poll().realmGet$poll_info().realmGet$totalvotes());
                    pollView.setVisibility(View.VISIBLE);
                    // Option rows from the previous bind are removed before new ones are added.
                    pollItemContainer.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View v;
                    DecimalFormat df = new DecimalFormat("0.00");
                    // At most five options are shown.
                    int count = wallPost.realmGet$poll().realmGet$results().size() < 5 ? wallPost.realmGet$poll().realmGet$results().size() : 5;
                    for (int i = 0; i < count; i++) {
                        v = inflater.inflate(R.layout.inflate_poll_item, null);
                        // This is the percent of all votes, computed as float. 3 of 12 votes gives
                        // 25.0, shown as "25.00%" with the bar at 25. The bar drops the fraction,
                        // so 33.33 shows as 33.
                        float p = wallPost.realmGet$poll().realmGet$poll_info().realmGet$totalvotes() == 0 ? 0.0f : (float) wallPost.realmGet$poll().realmGet$results().get(i).realmGet$tally() / (float) wallPost.realmGet$poll().realmGet$poll_info().realmGet$totalvotes() * 100.0f;
                        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.inflate_poll_item_progressbar);
                        progressBar.setProgress((int) p);
                        ((TextView) v.findViewById(R.id.inflate_poll_item_vote_tv)).setText(wallPost.realmGet$poll().realmGet$results().get(i).realmGet$poll_option());
                        ((TextView) v.findViewById(R.id.inflate_poll_item_tally)).setText(df.format(p) + "%");
                        ((ImageView) v.findViewById(R.id.inflate_poll_item_icon)).setVisibility(View.GONE);
                        pollItemContainer.addView(v);
                    }
                }
            } else {
                news_description.setText(ValueFormatter.unescapeString(wallPost.realmGet$maintext()));
                pollView.setVisibility(View.GONE);
            }

            GlideApp.with(context).load("https://www.coinforum.example/img/profile/" + wallPost.realmGet$user_id() + ".png").placeholderId(R.mipmap.ic_profile).into(user_icon);
            username.setText(ValueFormatter.unescapeString(wallPost.realmGet$username()));
            System.out.println(wallPost.realmGet$username());
            news_title.setText(ValueFormatter.unescapeString(wallPost.realmGet$title()));
            news_date.setText(ValueFormatter.formatRelativeTime(wallPost.realmGet$date()));
            GlideApp.with(context).load("https://www.coinforum.example/img/coins/" + wallPost.realmGet$sid() + ".png").placeholderId(R.mipmap.blockchain).into(coin_icon);
            String category_name_temp = "General";
            // A Realm instance is opened on each bind and always closed in finally. Any failure,
            // including no CoinNew with this sid, leaves the name as "General".
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();
                category_name_temp = realm.where(CoinNew.class).equalTo("sid", wallPost.realmGet$sid()).findFirst().name;
            } catch (Exception e) {
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
            category_name.setText(category_name_temp);

            vote_count.setText(Integer.toString(wallPost.realmGet$vote_count()));
            if (wallPost.realmGet$vote_count() > 0) {
                vote_count.setTextColor(greenColor);
            } else if (wallPost.realmGet$vote_count() < 0) {
                vote_count.setTextColor(redColor);
            } else {
                vote_count.setTextColor(neutralColor);
            }

            // Both arrows are cleared because the holder may be recycled from another post.
            downvote.setActivated(false);
            upvote.setActivated(false);
            if (wallPost.realmGet$vote() == 1) {
                upvote.setActivated(true);
            } else if (wallPost.realmGet$vote() == -1) {
                downvote.setActivated(true);
            }

            // A non-zero comment count is drawn in the accent colour; zero uses the neutral tint.
            comment_count.setText(Integer.toString(wallPost.realmGet$comment_count()));
            if (wallPost.realmGet$comment_count() > 0) {
                comment_count.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                comment_count.setTextColor(neutralColor);
            }

            pollVoteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ActivityPoll.class);
                    i.putExtra("id", wallPost.realmGet$id());
                    context.startActivity(i);
                }
            });
            username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (usernameClickListener != null) {
                        usernameClickListener.onStringSelected(wallPost.realmGet$username());
                    }
                }
            });
            upvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voteWallPost(getAdapterPosition(), 1, WallPostHolder.this);
                }
            });
            downvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voteWallPost(getAdapterPosition(), -1, WallPostHolder.this);
                }
            });
            // Same visibility rule as for ICO posts: rank 50 or more, or the author.
            if (PrefsStore.getUserRank(context) >= 50 || PrefsStore.getUsername(context).equals(wallPost.realmGet$username())) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, moreButton);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_wallpost, popupMenu.getMenu());
                    // Rank 50 may move the post to another category and toggle the spam mark. The
                    // spam option offered depends on whether the flag is currently -1.
                    if (PrefsStore.getUserRank(context) >= 50) {
                        popupMenu.getMenu().findItem(R.id.menu_wallpost_move_to_category).setVisible(true);
                        if (wallPost.realmGet$flag() == -1) {
                            popupMenu.getMenu().findItem(R.id.menu_wallpost_unmark_as_spam).setVisible(true);
                        } else {
                            popupMenu.getMenu().findItem(R.id.menu_wallpost_mark_as_spam).setVisible(true);
                        }
                    }
                    if (PrefsStore.getUsername(context).equals(wallPost.realmGet$username())) {
                        popupMenu.getMenu().findItem(R.id.menu_wallpost_edit).setVisible(true);
                    }
                    // Rank 100 may edit any post. A flag of 0 or below offers Pin, and a pinned
                    // post offers Unpin.
                    if (PrefsStore.getUserRank(context) >= 100) {
                        popupMenu.getMenu().findItem(R.id.menu_wallpost_edit).setVisible(true);
                        if (wallPost.realmGet$flag() <= 0) {
                            popupMenu.getMenu().findItem(R.id.menu_wallpost_pin).setVisible(true);
                        } else if (wallPost.realmGet$flag() > 0) {
                            popupMenu.getMenu().findItem(R.id.menu_wallpost_unpin).setVisible(true);
                        }
                    }
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_wallpost_pin:
                                    flagPost(position, wallPost, 1);
                                    break;
                                case R.id.menu_wallpost_unpin:
                                    flagPost(position, wallPost, 0);
                                    break;
                                case R.id.menu_wallpost_mark_as_spam:
                                    flagPost(position, wallPost, -1);
                                    break;
                                case R.id.menu_wallpost_unmark_as_spam:
                                    flagPost(position, wallPost, 0);
                                    break;
                                case R.id.menu_wallpost_move_to_category:
                                    FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                                    GeneralCategoryDialog dialog = new GeneralCategoryDialog();
                                    dialog.setListener(new StringListener() {
                                        @Override
                                        public void onStringSelected(String string) {
                                            setPostCategory(position, wallPost, string);
                                        }
                                    });
                                    dialog.show(fm, "Select Coin");
                                    break;
                                case R.id.menu_wallpost_edit:
                                    // The editor gets the post's sid and id, and returns through
                                    // request code 3 like the ICO edit.
                                    Intent i = new Intent(context, ActivityNewPost.class);
                                    i.putExtra("sid", wallPost.realmGet$sid());
                                    i.putExtra("edit_mode", true);
                                    i.putExtra("id", wallPost.realmGet$id());
                                    ((AppCompatActivity) context).startActivityForResult(i, 3);
                                    break;
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
            // Runs after the description or poll summary text has been set above. Setting the text
            // after this would drop the links.
            Linkify.addLinks(news_description, Linkify.ALL);
            news_description.setMovementMethod(LinkMovementMethod.getInstance());
            news_description.setLinksClickable(true);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onIndexSelected(getAdapterPosition());
            }
        }
    }
}
