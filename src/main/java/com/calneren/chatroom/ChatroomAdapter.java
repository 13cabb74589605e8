/*
 * Backs the chatroom list with a list of posts ordered by id, oldest first, as the append and
 * prepend checks assume. Each post is shown as either a text row or an image row. getItemViewType
 * picks the row kind from a post's image field, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder passes the post and its position to that holder's bind.
 * appendPosts and prependPosts grow the list at either end, gated by getLastPostId and
 * getFirstPostId. Both holders read the adapter's context, posts, current username and click
 * listener, so a row's look depends on its neighbour and on the stored username.
 */
package com.calneren.chatroom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.datastructures.ChatroomPost;
import com.calneren.imageloading.GlideApp;
import com.calneren.imageloading.GlideRequestBuilder;
import com.calneren.imageloading.GlideRequestOptions;
import com.calneren.listeners.StringListener;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;

import java.util.LinkedList;
import java.util.List;

public class ChatroomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>	{

    /**
     * Read once in the constructor and never reassigned, so every row is compared against the
     * username stored at that time.
     */
    private String currentUsername;
    Context context;
    /**
     * The constructor stores the caller's list itself, so the caller and the adapter share one
     * list and its indexes are adapter positions.
     */
    public LinkedList<ChatroomPost> posts;
    RecyclerView recyclerView;
    /**
     * May stay null; the row click handlers read it when a click happens, so it can be set after
     * rows are bound.
     */
    StringListener clickListener;

    public ChatroomAdapter(Context context, RecyclerView recyclerView, LinkedList<ChatroomPost> posts)	{
        this.context = context;
        this.posts = posts;
        this.recyclerView = recyclerView;
        currentUsername = PrefsStore.getUsername(context);
    }

    @Override
    public int getItemCount()	{
        return posts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int variation)	{

        RecyclerView.ViewHolder rowItemHolder = null;

        View inflatedRecord;

        // The variation is the value returned by getItemViewType: 0 inflates the text post layout
        // and 1 the image post layout. attachToRoot is false because the RecyclerView attaches the
        // row itself.
        switch(variation)	{
            case 0:
                inflatedRecord =LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inflate_chatroom_post, viewGroup, false);
                rowItemHolder = new MessageViewHolder(inflatedRecord);
                break;
            case 1:
                inflatedRecord =LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inflate_chatroom_image_post, viewGroup, false);
                rowItemHolder = new ImageViewHolder(inflatedRecord);
                break;
        }
        return rowItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)	{

        // Switches on the holder's own view type, which RecyclerView recorded from getItemViewType
        // when it created the holder, so each cast matches the class created for that type.
        switch (viewHolder.getItemViewType())	{
            case 0:
                MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
                messageViewHolder.bind(position, posts.get(position));
                break;

            case 1:
                ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
                imageViewHolder.bind(position, posts.get(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position)	{

        // The post's image field chooses the row kind: 0 gives a text row and 1 an image row. Any
        // other value gives -1, for which neither switch has a case.
        if (posts.get(position).image == 0)
            return 0;
        else if (posts.get(position).image == 1)
            return 1;

        return -1;
    }

    public void addTipBotMessage(String message)	{
        // The bot post reuses the current last id, so getLastPostId is unchanged and the next
        // appendPosts batch passes or fails its newer-than check as before. The "!TIP_BOT!"
        // username is the marker both holders test to draw the row without a userbar.
        ChatroomPost chatroomPost = new ChatroomPost(getLastPostId(), "!TIP_BOT!", 0L, message);
        posts.add(chatroomPost);
    }

    /**
     * Append chatroom posts to the adapter, if they are newer than the last one.
     */
    public void appendPosts(List<ChatroomPost> newPosts)	{

        // Only the first new post is compared, so the batch is taken as sorted oldest first. For
        // example, with last id 120 a batch starting at 121 is added, while one starting at 120 or
        // below is dropped whole. An empty adapter has last id 0, so any batch with a positive
        // first id is accepted.
        if (newPosts.size() > 0 && newPosts.get(0).id > getLastPostId())		{

            // New rows start at the old size: with 40 posts and 3 new ones, positions 40 to 42 are
            // announced as inserted.
            int previousLastPosition = posts.size();
            posts.addAll(newPosts);
            notifyItemRangeInserted(previousLastPosition, newPosts.size());

            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            // Rebinds existing rows from the first visible one, using the old size as the item
            // count. Their bind runs again and recomputes relative dates and same-user grouping.
            notifyItemRangeChanged(layoutManager.findFirstVisibleItemPosition(), previousLastPosition);
        }
    }

    /**
     * Prepend chatroom posts to the adapter, if they are older than the first one.
     */
    public void prependPosts(List<ChatroomPost> newPosts)		{

        if (newPosts.size() > 0)			{

            // The last new post must be older than the current first one; for example, first id
            // 500 accepts a batch ending at 499. With an empty adapter getFirstPostId returns 0,
            // so only a batch ending in a negative id would be added.
            if (newPosts.get(newPosts.size()-1).id < getFirstPostId())				{
                posts.addAll(0, newPosts);
                notifyItemRangeInserted(0, newPosts.size());
            }
        }
    }

    /**
     * Both edge lookups return 0 for an empty list instead of throwing, and that 0 becomes the
     * threshold in appendPosts and prependPosts.
     */
    public long getLastPostId()		{

        if (posts.size() > 0)
            return posts.getLast().id;

        return 0;
    }

    public long getFirstPostId()		{

        if (posts.size() > 0)
            return posts.getFirst().id;

        return 0;
    }

    public void setClickListener(StringListener clickListener)		{
        this.clickListener = clickListener;
    }

    /**
     * Text row holder. Its fields are filled at construction, and bind sets every part of the row
     * again because holders are recycled between posts.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder	{

        @BindView(R.id.inflate_chatroom_post_user_icon) ImageView userIcon;
        @BindView(R.id.inflate_chatroom_post_username) TextView usernameTV;
        @BindView(R.id.inflate_chatroom_post_date) TextView dateTV;
        @BindView(R.id.inflate_chatroom_post_message) TextView messageTV;
        @BindView(R.id.inflate_chatroom_post_user_bar) RelativeLayout userbar;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, final ChatroomPost post) {

            // Visibility is reset first because a recycled holder may have hidden the icon and
            // userbar for a bot post or a same-user run.
            userIcon.setVisibility(View.VISIBLE);
            userbar.setVisibility(View.VISIBLE);

            //-- TIP BOT --
            if (post.username.equals("!TIP_BOT!"))				{
                // Bot posts keep the icon's space (INVISIBLE) but remove the userbar from the
                // layout (GONE), and show only the unescaped message on a red block.
                userIcon.setVisibility(View.INVISIBLE);
                userbar.setVisibility(View.GONE);
                messageTV.setText(ValueFormatter.unescapeString(post.message));
                messageTV.setBackgroundResource(R.drawable.block_rounded_red_tip);
            }
            //-- REGULAR POST --
            else				{
                usernameTV.setText(ValueFormatter.unescapeString(post.username));
                messageTV.setText(ValueFormatter.unescapeString(post.message));
                //Username colour
                if (post.username.equals(currentUsername))					{
                    // Own posts, matched by exact username, get the usernameYou colour; all other
                    // posts get the grey-blue one.
                    usernameTV.setTextColor(ContextCompat.getColor(context,
R.color.usernameYou));
                }
                else					{
                    usernameTV.setTextColor(ContextCompat.getColor(context,
R.color.usernameGreyBlue));
                }
                //Message background: own post, mention of the current user, or the theme default
                TypedValue typedValue = new TypedValue();
                // Own posts take precedence, so a user who mentions themselves still gets the
                // orange block. Otherwise a case-insensitive "@name" anywhere in the message gives
                // green; for example, current user Ann matches the message "hi @ANN". The isEmpty
                // test stops an empty username from turning every message that contains "@" green.
                if (post.username.equals(currentUsername))					{
                    messageTV.setBackgroundResource(R.drawable.block_rounded_orange_message);
                }
                else if(post.message.toLowerCase().contains("@"+currentUsername.toLowerCase()) && !currentUsername.isEmpty())					{
                    messageTV.setBackgroundResource(R.drawable.block_rounded_green_message);
                }
                else					{
                    // The default block comes from the theme's blockDefaultMessage attribute,
                    // resolved with references followed so that resourceId is the drawable to use.
                    context.getTheme().resolveAttribute(R.attr.blockDefaultMessage, typedValue, true);
                    messageTV.setBackgroundResource(typedValue.resourceId);
                }
                //Username bold
                if (post.rank > 49)					{
                    // Ranks of 50 and above get a bold username. The typeface is set in both
                    // branches so a recycled holder does not keep bold.
                    usernameTV.setTypeface(null, Typeface.BOLD);
                }
                else {
                    usernameTV.setTypeface(null, Typeface.NORMAL);
                }
                //Post relative date
                dateTV.setText(ValueFormatter.formatRelativeTime(post.date));
                //Hide this post's userbar if the previous post is from the same user
                if (position > 0)					{
                    // Compares with the post just above, so a run of posts by one user shows the
                    // userbar only on its first post. For example, with bob at positions 3 and 4,
                    // the bar is hidden at 4. A regular post at position 0 has no predecessor and
                    // keeps its bar.
                    if (posts.get(position-1).username.equals(post.username))						{
                        userIcon.setVisibility(View.INVISIBLE);
                        userbar.setVisibility(View.GONE);
                    }
                }
            }

            //Profile image
            GlideApp.with(context)
                    .load(PrefsStore.getServerUrl(context)+"/img/profile/"+post.user_id+".png")
                    .placeholderId(R.mipmap.ic_profile)
                    .into(userIcon);

            // The profile image above is requested for every post, bot posts included, with
            // ic_profile shown until it loads. The listener is replaced on each bind and captures
            // this post, so a tap reports the username of the post the row currently shows.
            userbar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (clickListener != null)						{
                        clickListener.onStringSelected(post.username);
                    }
                }
            });
        }
    }

    /**
     * Image row holder. It follows the same header rules as the text row and loads the post's
     * picture where a text row shows its message.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder	{

        @BindView(R.id.inflate_chatroom_image_post_user_icon) ImageView userIcon;
        @BindView(R.id.inflate_chatroom_image_post_username) TextView usernameTV;
        @BindView(R.id.inflate_chatroom_image_post_date) TextView dateTV;
        @BindView(R.id.inflate_chatroom_image_post_image) ImageView imageIV;
        @BindView(R.id.inflate_chatroom_image_post_user_bar) RelativeLayout userbar;

        public ImageViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, final ChatroomPost post) {

            userIcon.setVisibility(View.VISIBLE);
            userbar.setVisibility(View.VISIBLE);

            //-- TIP BOT --
            if (post.username.equals("!TIP_BOT!"))				{
                // Bot image posts only hide the header; no picture request is started for them.
                userIcon.setVisibility(View.INVISIBLE);
                userbar.setVisibility(View.GONE);
            }
            //-- REGULAR POST --
            else				{
                usernameTV.setText(ValueFormatter.unescapeString(post.username));
                //Full image, with its thumbnail shown while it loads

                GlideRequestBuilder<Drawable> imageRequest = GlideApp.with(context)
                        .load(PrefsStore.getServerUrl(context)+"/img/chatroom/"+post.id+".png")
                        .thumbnail(GlideApp.with(context).load(PrefsStore.getServerUrl(context)+"/img/chatroom/thumbnails/"+post.id+".png"));

                // When the thumbnail-only preference is on, the full-size image is shown only if
                // Glide already has it cached; otherwise only the thumbnail is fetched.
                if (PrefsStore.getChatroomLoadThumbnailOnly(context))					{
                    imageRequest.apply(new GlideRequestOptions().onlyRetrieveFromCache(true));
                }

                imageRequest.sizeOverride(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .into(imageIV);

                //Username Color
                if (post.username.equals(currentUsername))					{
                    usernameTV.setTextColor(ContextCompat.getColor(context,
R.color.usernameYou));
                }
                else					{
                    usernameTV.setTextColor(ContextCompat.getColor(context,
R.color.usernameGreyBlue));
                }
                //Username bold
                if (post.rank > 49)					{
                    usernameTV.setTypeface(null, Typeface.BOLD);
                }
                else					{
                    usernameTV.setTypeface(null, Typeface.NORMAL);
                }
                //Post relative date
                dateTV.setText(ValueFormatter.formatRelativeTime(post.date));
                //Hide this post's userbar if the previous post is from the same user
                if (position > 0)					{
                    if (posts.get(position-1).username.equals(post.username))						{
                        userIcon.setVisibility(View.INVISIBLE);
                        userbar.setVisibility(View.GONE);
                    }
                }
            }

            //Profile image
            GlideApp.with(context)
                    .load(PrefsStore.getServerUrl(context)+"/img/profile/"+post.user_id+".png")
                    .placeholderId(R.mipmap.ic_profile)
                    .into(userIcon);

            //Listeners
            userbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (clickListener != null)						{
                        clickListener.onStringSelected(post.username);
                    }
                }
            });

            // Tapping the picture repeats the request without the cache-only option, so the full
            // image can be loaded from the network even when the thumbnail-only preference is on.
            imageIV.setOnClickListener(arg0 -> GlideApp.with(context)
                    .load(PrefsStore.getServerUrl(context)+"/img/chatroom/"+post.id+".png")
                    .thumbnail(GlideApp.with(context).load(PrefsStore.getServerUrl(context)+"/img/chatroom/thumbnails/"+post.id+".png"))
                    .sizeOverride(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(imageIV));
        }
    }
}
