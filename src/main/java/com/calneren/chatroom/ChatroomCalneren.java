/*
 * Shows one chat channel as a scrolling list, loads older and newer posts as the user scrolls,
 * polls for new posts, and sends text and image messages. onCreateView binds the views, opens a
 * Realm and builds the list; if a post was requested it fetches a range around that post,
 * otherwise the first load is left to onStart. refreshChat, run from onStart, shows either the
 * reply box or the sign-in box and reloads an empty channel. Scrolling reaches requestMessages
 * through the EndlessScrollListener, and fetchMessages appends or prepends a range; it starts a
 * three-second poll once a fetch for newer posts comes back empty. The poll's Disposable is shared
 * state: while it is set, requestMessages skips fetches for newer posts and sends refresh by
 * fetching instead of reloading, and onStop disposes it.
 */
package com.calneren.chatroom;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calneren.ActivityRealm;
import com.calneren.ActivitySignIn;
import com.calneren.R;
import com.calneren.datastructures.ChatroomPost;
import com.calneren.imageloading.GlideApp;
import com.calneren.realm.ChatroomChannel;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.PrefsStore;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import org.apache.commons.lang3.StringEscapeUtils;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * Reads a "channel_id" long from its arguments and, if present, a "postID" int that opens the chat
 * at that post instead of at the newest posts.
 */
public class ChatroomCalneren extends Fragment {

    public @BindView(R.id.fragment_chatroom_et) EditText editText;
    @BindView(R.id.fragment_chatroom_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.fragment_chatroom_reply_box) LinearLayout replyBox;
    @BindView(R.id.fragment_chatroom_sign_in_box) LinearLayout signInBox;
    @BindView(R.id.fragment_chatroom_send_message_iv) ImageView sendMessageIV;
    @BindView(R.id.fragment_chatroom_send_message_progressbar) ProgressBar sendMessageProgressBar;
    @BindView(R.id.fragment_chatroom_widget_box) LinearLayout widgetBox;
    ChatroomAdapter adapter;
    SmoothScrollLinearLayoutManager layoutManager;
    EndlessScrollListener scrollListener;
    /**
     * Subscription of the running poll; null means no poll is running, and requestMessages,
     * fetchMessages, sendMessage and uploadImage all branch on it.
     */
    Disposable disposable;
    /**
     * Channel whose posts are fetched, polled and posted to; it is taken from the "channel_id"
     * argument.
     */
    long channelId;
    /**
     * Opened in onCreateView and closed in onDestroyView; here it only stores the last-seen post
     * id of the channel.
     */
    private Realm realm;
    /**
     * Request code passed with the image chooser and matched in onActivityResult.
     */
    int imagePickRequestCode = 7;
    /**
     * Text of the tip shown when the user sends "/help"; it is built once in onCreateView.
     */
    String helpText;
    /**
     * Send times of at most the last three messages, oldest first, used for the too-fast warning
     * in sendMessage.
     */
    LinkedList<Long> messageTimestamps = new LinkedList<>();
    /**
     * Set when the fragment opens at a given post, so refreshChat does not reload the whole
     * channel over the range fetched around that post.
     */
    boolean jumpToPost = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chatroom_calneren, container, false);
        // Fills the bound view fields and attaches the click and focus handlers, so it must run
        // before any view is touched below.
        ButterKnife.bind(this, v);
        // This instance is closed again in onDestroyView.
        realm = Realm.getDefaultInstance();

        setupEditorAction();

        setupRecyclerView();

        // The widget row stays hidden until the text field gains focus.
        widgetBox.setVisibility(View.GONE);


        Bundle bundle = getArguments();
        // getLong returns 0 when "channel_id" is absent.
        channelId = bundle.getLong("channel_id");

        if (bundle.containsKey("postID")) {
            jumpToPost = true;

            int postID = bundle.getInt("postID", 0);

            // Passes postID - 1 with the direction flag that fetchMessages uses for newer posts;
            // for postID 120 the request is based on id 119.
            ApiClient.getInstance(getContext()).fetchChatroomRange(postID-1, true,
                    channelId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(posts -> {
                        this.adapter.appendPosts(posts);

                        // Shows the top of the fetched range and clears the listener's loading
                        // flag so scrolling can trigger further loads.
                        recyclerView.scrollToPosition(0);
                        scrollListener.resetState();

                        // With scrollToBottom false, fetchMessages loads posts older than the
                        // first one shown and prepends them, giving history above the requested
                        // post.
                        requestMessages(false, false);
                    }, error -> {
                        // A failed range fetch is only logged and leaves the list empty.
                        error.printStackTrace();
                    });
        }

        // The help lines are joined with the platform line separator.
        String lineSep = System.getProperty("line.separator");

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("Commands:").append(lineSep);
        sb.append(lineSep);
        sb.append("JustinPinger @Someone").append(lineSep);
        sb.append("TrumpPinger @Someone");


        helpText = sb.toString();

        return v;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the screen refreshes the boxes and catches up on
        // posts.
        refreshChat();
    }


    /**
     * Brings the screen up to date: matches the reply and sign-in boxes to stored credentials,
     * fetches newer posts when the list is at its bottom, loads the channel when the list is
     * empty, and rebinds the rows on screen.
     */
    public void refreshChat() {
        if (PrefsStore.hasStoredCredentials(getContext())) {
            replyBox.setVisibility(View.VISIBLE);
            signInBox.setVisibility(View.GONE);
        } else {
            replyBox.setVisibility(View.GONE);
            signInBox.setVisibility(View.VISIBLE);
        }

        // canScrollVertically(1) is false when the last row is in view; requestMessages(true,
        // true) then fetches newer posts and scrolls to them, unless a poll is running.
        if (adapter.getItemCount() > 0 && !recyclerView.canScrollVertically(1)) {
            requestMessages(true, true);
        }

        // An empty list gets a full reload, except when the fragment was opened at a post and that
        // range is being fetched instead.
        if (adapter.getItemCount() == 0 && !jumpToPost) {
            reloadChannel();
        }

        LinearLayoutManager llm = (LinearLayoutManager)recyclerView.getLayoutManager();

        // Rebinds the rows currently on screen so they redraw with fresh data.
        adapter.notifyItemRangeChanged(llm.findFirstVisibleItemPosition(), llm.findLastVisibleItemPosition());
    }


    @Override
    public void onStop() {
        super.onStop();

        // Stops the poll while the fragment is off screen; a later empty fetch for newer posts can
        // start it again.
        cancelSubscription();
    }


    /**
     * Disposes the poll and clears the field, so every disposable != null check afterwards sees no
     * poll; a second call does nothing.
     */
    public void cancelSubscription() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }


    private void setupEditorAction() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Send action sends the message; any other action returns false so
                // the default handling applies.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    handled = true;
                }
                return handled;
            }
        });
    }


    @OnClick(R.id.fragment_chatroom_sign_in_box) void onClickSignIn() {
        Intent intent = new Intent(getContext(), ActivitySignIn.class);
        startActivity(intent);

        // Finishing the hosting activity removes it from the back stack, so leaving sign-in does
        // not return to this screen.
        getActivity().finish();
    }


    @OnClick(R.id.fragment_chatroom_send_message_button) void onClickSendButton() {
        // The send icon is hidden while a send is in progress, so taps are ignored until that
        // request ends.
        if (sendMessageIV.getVisibility() == View.VISIBLE) sendMessage();
    }


    @OnClick(R.id.fragment_chatroom_send_image_iv) void clickSendImage() {
        // Without storage read permission it requests it with code 300 and returns without opening
        // the picker.
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "This app needs access to your file storage so that it " +
                            "can read photos", 300, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }

        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore
                .Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {pickIntent});

        startActivityForResult(chooserIntent, imagePickRequestCode);
    }


    @OnFocusChange(R.id.fragment_chatroom_et) void onFocusChange(View view, boolean hasFocus) {
        // The widget row is visible exactly while the text field has focus.
        if (hasFocus) {
            widgetBox.setVisibility(View.VISIBLE);
        } else {
            widgetBox.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the adapter on an empty list, the smooth-scrolling layout manager and the paging
     * listener; adapter and scrollListener are read by every loading method, so this runs in
     * onCreateView.
     */
    private void setupRecyclerView() {
        adapter = new ChatroomAdapter(getContext(), recyclerView, new LinkedList<ChatroomPost>());

        layoutManager = new SmoothScrollLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // A zero change duration keeps rows from cross-fading when notifyItemRangeChanged rebinds
        // them.
        recyclerView.getItemAnimator().setChangeDuration(0L);

        // Tapping a name in a post focuses the input and appends a mention with a trailing space,
        // e.g. "@name ".
        adapter.setClickListener((text) -> {
            if (!editText.hasFocus()) {
                editText.requestFocus();
            }

            editText.append("@" + text + " ");
        });

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(boolean up, RecyclerView recyclerView) {
                // The listener passes true near the end of the list and false near the top; true
                // fetches newer posts, false older ones.
                requestMessages(up, false);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }


    /**
     * scrollToBottom picks newer (true) or older (false) posts; tryToLoad makes a fetch for newer
     * posts scroll to the last row.
     */
    private void requestMessages(boolean scrollToBottom, boolean tryToLoad) {
        // While polling, newer posts arrive on their own
        if (scrollToBottom && disposable != null) {
            // Only the loading flag is cleared, so the listener can fire again on the next scroll.
            scrollListener.resetState();
        } else fetchMessages(scrollToBottom, tryToLoad);
    }


    private void fetchMessages(boolean scrollToBottom, boolean tryToLoad) {
        long lastPostID;
        // Newer posts are fetched from the last shown post; older ones from the first, which
        // assumes the list is not empty.
        if (scrollToBottom) lastPostID = adapter.getLastPostId();
        else lastPostID = adapter.posts.get(0).id;

        ApiClient.getInstance(getContext()).fetchChatroomRange(lastPostID,
                scrollToBottom, channelId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(posts -> {

                    if (scrollToBottom) {
                        adapter.appendPosts(posts);

                        if (tryToLoad) {
                            recyclerView.scrollToPosition(adapter.getItemCount()-1);
                        }
                    } else {
                        // Older posts go in front of the current ones.
                        adapter.prependPosts(posts);
                    }

                    // Records the new item count and clears the loading flag so further scrolls
                    // can trigger loads.
                    scrollListener.resetState();

                    // An empty result for newer posts means the list is current, so polling starts
                    // then; the null check keeps a second poll from starting.
                    if (scrollToBottom && posts.size() == 0 && disposable == null) {
                        try {
                            startPolling();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
                    error.printStackTrace();
                });
    }


    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void reloadChannel() {
        // Marks the listener as loading so the layout changes below do not fire onLoadMore before
        // the channel arrives.
        scrollListener.markLoading();

        adapter.posts.clear();
        adapter.notifyDataSetChanged();

        ApiClient.getInstance(getContext()).fetchChatroomPosts(
                channelId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((posts) -> {
                    // Remember the newest post of this channel as seen
                    if (posts.size() > 0) realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            ChatroomChannel chatroomChannel = new ChatroomChannel();
                            // copyToRealmOrUpdate replaces any stored row for this channel id, so
                            // the last_seen_id becomes the id of the final post in the fetched
                            // list.
                            chatroomChannel.realmSet$id(channelId);

                            long lastID = posts.get(posts.size()-1).id;
                            chatroomChannel.realmSet$last_seen_id(lastID);

                            realm.copyToRealmOrUpdate(chatroomChannel);
                        }

                    });

                    adapter.appendPosts(posts);

                    // A tip row is added after the posts whenever slide-out chat is off in the
                    // settings.
                    boolean slideOutEnabled = PrefsStore.getSlideOutChatEnabled(getContext());

                    if (!slideOutEnabled) {
                        adapter.addTipBotMessage("TIP: Slide out chat needs to be " +
                                "enabled in the settings menu");
                    }

                    // Jumps to the last row, so the reload always ends at the newest posts.
                    recyclerView.scrollToPosition(adapter.getItemCount()-1);

                    // Ends the loading state set by markLoading at the start of the reload.
                    scrollListener.resetState();
                }, error -> {
                    error.printStackTrace();
                });
    }


    /**
     * Starts a poll only when the parent's loaded flag is false or the end drawer is open;
     * otherwise disposable stays null and a later empty fetch for newer posts can try again.
     */
    private void startPolling() {
        // The casts require the parent fragment to be a ChatroomFragment and the activity an ActivityRealm.
        if (!((ChatroomFragment)getParentFragment()).loaded
                || ((ActivityRealm)getActivity()).drawerLayout.isDrawerOpen(Gravity.END)) {

            // Fetch newer posts every three seconds
            disposable = Flowable.interval(3, TimeUnit.SECONDS, Schedulers.io())
                    .flatMap((tick) -> {
                        // Each tick reads the newest shown id at that moment, so posts appended by
                        // an earlier tick are not requested again; onBackpressureDrop discards
                        // ticks that arrive while earlier responses are still pending.
                        long lastID = adapter.getLastPostId();
                        return ApiClient.getInstance(getContext()).fetchChatroomRange(lastID,
                                true, channelId);
                    }).onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(posts -> {
                        // With the last row in view, new posts are appended and smooth-scrolled
                        // to; when the user has scrolled up they are appended without moving the
                        // view.
                        if (!recyclerView.canScrollVertically(1)) {
                            adapter.appendPosts(posts);

                            // Scrolls whenever any post was returned.
                            if (posts.size() > 0) {
                                recyclerView.smoothScrollToPosition(adapter.getItemCount()-1);
                            }
                        } else {
                            adapter.appendPosts(posts);
                        }
                    }, error -> {
                        error.printStackTrace();
                    });
        }
    }


    /**
     * Handles "/help" locally, records the send time for the too-fast warning, then posts the
     * HTML-escaped text and refreshes the list on success.
     */
    private void sendMessage() {
        if (editText.getText().toString().equals("/help")) {
            editText.setText("");

            // The help tip is only shown locally and nothing is sent to the server.
            adapter.addTipBotMessage(helpText);

            adapter.notifyItemRangeChanged(adapter.posts.size()-1, adapter.posts.size());
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);

            return;
        }

        messageTimestamps.add(System.currentTimeMillis());

        // Keeps at most three timestamps: the fourth add drops the oldest.
        if (messageTimestamps.size() > 3) messageTimestamps.remove(0);

        // Three messages within three seconds count as spamming
        if (messageTimestamps.size() > 2) {
            // With sends at 0, 1200 and 2500 ms, timeSince is about 2500 measured from the first,
            // under 3000, so the warning is shown; the message is still sent.
            long timeSince = System.currentTimeMillis() - messageTimestamps.get(0);

            if (timeSince < 3000) {
                adapter.addTipBotMessage("Spamming messages will get you temporarily " +
                        "blocked from the server");
            }
        }

        System.out.println(System.currentTimeMillis()/1000 + " start");

        // Whitespace-only input sends nothing, although its time was already recorded above.
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            // Escapes HTML characters, e.g. < becomes &lt;, and sends the untrimmed text.
            String sanitizedMessage = StringEscapeUtils.escapeHtml4(editText.getText().toString());

            long lastID = adapter.getLastPostId();

            // Swaps the send icon for a progress bar; both callbacks below swap them back.
            sendMessageIV.setVisibility(View.GONE);
            sendMessageProgressBar.setVisibility(View.VISIBLE);

            ApiClient.getInstance(getContext()).postChatroomMessage(getContext(),
                    sanitizedMessage, lastID, channelId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                        // With a poll running only newer posts are fetched and scrolled to;
                        // otherwise the whole channel is reloaded, which also ends at the last
                        // row.
                        if (disposable != null) fetchMessages(true, true);
                        else reloadChannel();
                        // The input is cleared only on success, so the text of a failed message
                        // stays in the field.
                        editText.setText("");

                        sendMessageIV.setVisibility(View.VISIBLE);
                        sendMessageProgressBar.setVisibility(View.GONE);
                    }, error -> {
                        Toast.makeText(getContext(), "Message sending failed. Check your " +
                                "internet connection", Toast.LENGTH_SHORT).show();

                        error.printStackTrace();

                        sendMessageIV.setVisibility(View.VISIBLE);
                        sendMessageProgressBar.setVisibility(View.GONE);
                    });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful pick for imagePickRequestCode that carries a content Uri.
        if (requestCode == imagePickRequestCode && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {

            Uri uri = data.getData();

            try {
                // This first load only measures the image; uploadImage loads it a second time at
                // the scaled size.
                GlideApp.with(this).load(uri).listener(new
                        RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                        Toast.makeText(getContext(), "Error loading image", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // An animated image is measured by its first frame.
                        Bitmap bitmap = resource instanceof GifDrawable
                                ? ((GifDrawable) resource).getFirstFrame()
                                : ((BitmapDrawable) resource).getBitmap();
                        int width = bitmap.getWidth();
                        int height= bitmap.getHeight();

                        // The upload starts from the load callback, once the measured size is
                        // known.
                        uploadImage(uri, width, height);
                        return false;
                    }
                }).submit();
            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(getContext(), "Error loading image", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Scales the size so the longer side is at most 1000 px, loads the image at that size, encodes
     * it as PNG and then Base64, and posts it to the channel.
     */
    private void uploadImage(Uri uri, int width, int height) {
        double maxLengthBeforeResizing = 1000.0;
        double maxLength = (height > width ? height : width);

        if (maxLength > maxLengthBeforeResizing) {
            // For 2000x1500 the ratio is 1000 / 2000 = 0.5, giving 1000x750; if neither side is
            // over 1000 the size is kept.
            double resizeRatio = maxLengthBeforeResizing / maxLength;

            width = (int)(width * resizeRatio);
            height = (int)(height * resizeRatio);
        }

        // Loads the image again with sizeOverride set to the scaled dimensions; a failed load is
        // not reported to the user.
        GlideApp.with(this).load(uri).sizeOverride(width, height).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    Bitmap bitmap = resource instanceof GifDrawable
                            ? ((GifDrawable) resource).getFirstFrame()
                            : ((BitmapDrawable) resource).getBitmap();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();

                    // Base64.DEFAULT breaks the encoded text into lines.
                    String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

                    ApiClient.getInstance(getContext()).postChatroomImage(getContext(),
                            channelId, encodedImage).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe((response) -> {
                                // A false status shows the server's message as a toast; success
                                // refreshes the list the same way a sent text does.
                                if (response.status) {
                                    if (disposable != null) {
                                        fetchMessages(true, true);
                                    } else reloadChannel();
                                } else {
                                    Toast.makeText(getContext(), response.message, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }, error -> {
                                error.printStackTrace();
                            });
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                return false;
            }
        }).submit();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Closes the Realm opened in onCreateView.
        realm.close();
    }
}
