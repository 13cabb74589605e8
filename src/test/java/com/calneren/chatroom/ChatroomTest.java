/*
 * Opens chatroom screens, with or without a sign-in, and checks them against posts sent straight
 * to the server through ApiClient. It covers the channel list's unread marking and channel
 * switching, sending text and the local /help reply, and the older chat screen. It also covers
 * thumbnail-only image loading, polling for newer posts every three seconds, and paging older
 * posts in on scroll-up.
 */
package com.calneren.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calneren.AppRun;
import com.calneren.R;
import com.calneren.datastructures.ChatroomPost;
import com.calneren.fragments.FragmentChatroomDeprecated;
import com.calneren.network.TestServer;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.PrefsStore;
import com.calneren.wall.SocialTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatroomTest extends SocialTestSupport {

    /**
     * Passes the channel id and name as arguments, shows the ChatroomFragment, and returns the
     * chat fragment it places in its frame, which holds the adapter and input used below.
     */
    private ChatroomCalneren openChannel(long id, String name) {
        ChatroomFragment chat = new ChatroomFragment();
        Bundle args = new Bundle();
        args.putLong("channel_id", id);
        args.putString("channel_name", name);
        chat.setArguments(args);
        show(chat);
        return (ChatroomCalneren) chat.getChildFragmentManager().findFragmentById(R.id.fragment_chatroom_fragment_frame);
    }

    private static List<String> messages(ChatroomCalneren chat) {
        List<String> messages = new ArrayList<>();
        for (ChatroomPost p : chat.adapter.posts) messages.add(p.message);
        return messages;
    }

    /**
     * Posts straight through ApiClient and blocks on the first response, so the message is on the
     * server before the next step.
     */
    private void say(String message) {
        ApiClient.getInstance(context).postChatroomMessage(context, message, 0, 1).blockingFirst();
    }

    @Test
    public void channelListMarksChannelsWithUnreadMessages() {
        ChatroomCalneren general = openChannel(0, "General");
        ChatroomFragment chat = (ChatroomFragment) general.getParentFragment();
        // The channel button swaps the frame's child for the channel picker; of its two rows,
        // General is read and plain, and the second is unread and bold.
        chat.channelButton.performClick();
        idle();
        ChannelFragment picker = (ChannelFragment) chat.getChildFragmentManager().findFragmentById(R.id.fragment_chatroom_fragment_frame);
        assertEquals(2, picker.adapter.getItemCount());
        TextView read = row(picker.recyclerView, 0).findViewById(R.id.inflate_channel_item_tv);
        TextView unread = row(picker.recyclerView, 1).findViewById(R.id.inflate_channel_item_tv);
        assertEquals("General", read.getText().toString());
        assertEquals(Typeface.DEFAULT, read.getTypeface());
        assertEquals(Typeface.DEFAULT_BOLD, unread.getTypeface());

        // Picking the second row swaps the frame back to a chat fragment, with the title and first
        // post of Trading.
        row(picker.recyclerView, 1).performClick();
        idle();
        ChatroomCalneren trading = (ChatroomCalneren) chat.getChildFragmentManager().findFragmentById(R.id.fragment_chatroom_fragment_frame);
        assertEquals("Trading", chat.chatroomChannelTV.getText().toString());
        assertEquals("Welcome to Trading!", trading.adapter.posts.get(0).message);
    }

    @Test
    public void sentTextReachesTheChannel() {
        signIn("satoshi");
        ChatroomCalneren chat = openChannel(1, "Trading");
        assertEquals("Welcome to Trading!", chat.adapter.posts.get(0).message);
        chat.editText.setText("hello all");
        chat.getView().findViewById(R.id.fragment_chatroom_send_message_button).performClick();
        idle();
        assertTrue(messages(chat).contains("hello all"));
        // A sent message also leaves the input empty.
        assertEquals("", chat.editText.getText().toString());
    }

    @Test
    public void theOlderChatScreenPostsAsTheSignedInUserAndShowsTheReply() {
        signIn("satoshi");
        FragmentChatroomDeprecated chat = new FragmentChatroomDeprecated();
        show(chat);
        ((EditText) chat.getView().findViewById(R.id.fragment_chatroom_et)).setText("hello all");
        chat.getView().findViewById(R.id.fragment_chatroom_send_message_button).performClick();
        ChatroomAdapter adapter = (ChatroomAdapter) ((RecyclerView) chat.getView().findViewById(R.id.fragment_chatroom_recyclerview)).getAdapter();
        // This screen is waited on by polling the condition, not only by idling the looper, until
        // the reply post arrives.
        AppRun.waitFor(() -> !adapter.posts.isEmpty());
        assertEquals("satoshi", adapter.posts.getLast().username);
        assertEquals("hello all", adapter.posts.getLast().message);
    }

    @Test
    public void thumbnailOnlyChatImagesFetchNoFullSizeImage() throws Exception {
        ChatroomCalneren chat = openChannel(1, "Trading");
        // The server address and the thumbnail-only setting are set after the channel is open,
        // before the image post is appended and bound.
        PrefsStore.setServerUrl(context, TestServer.start());
        PrefsStore.setChatroomLoadThumbnailOnly(context, true);
        ChatroomPost image = new ChatroomPost(70, "satoshi", 2, "");
        image.image = 1;
        chat.adapter.appendPosts(List.of(image));
        idle();
        AppRun.waitFor(() -> TestServer.requested.contains("/img/chatroom/thumbnails/70.png"));
        // The pause gives a late full-size request time to show up in TestServer.requested before
        // the check that none was made.
        Thread.sleep(500);
        assertFalse(TestServer.requested.contains("/img/chatroom/70.png"));
    }

    @Test
    public void helpCommandAnswersLocally() {
        signIn("satoshi");
        ChatroomCalneren chat = openChannel(1, "Trading");
        chat.editText.setText("/help");
        chat.getView().findViewById(R.id.fragment_chatroom_send_message_button).performClick();
        idle();
        ChatroomPost last = chat.adapter.posts.getLast();
        assertEquals("!TIP_BOT!", last.username);
        assertEquals(chat.helpText, last.message);
        // The server still holds one post for channel 1, so /help was answered in the adapter and
        // never posted.
        assertEquals(1, ApiClient.getInstance(context).fetchChatroomPosts(1).blockingFirst().size());
    }

    @Test
    public void pollingBringsNewerMessagesEveryThreeSeconds() {
        signIn("moderator");
        ChatroomCalneren chat = openChannel(1, "Trading");
        // At the newest message already, so the chat polls instead of paging.
        assertNotNull(chat.disposable);
        // Records each inserted range so the test can check that the two new posts arrive as one
        // insertion at the old end of the list.
        List<int[]> inserted = new ArrayList<>();
        chat.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[] {positionStart, itemCount});
            }
        });
        int shown = chat.adapter.getItemCount();
        say("one");
        say("two");
        // One three-second advance brings both posts in, as a single range starting at the old
        // count.
        io.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        assertEquals("two", chat.adapter.posts.getLast().message);
        assertEquals(shown + 2, chat.adapter.getItemCount());
        assertEquals(shown, inserted.get(0)[0]);
        assertEquals(2, inserted.get(0)[1]);

        // a single new message is scrolled into view too, once the list is longer than the screen
        for (int i = 0; i < 30; i++) say("filler " + i);
        // The 30 fillers make the list taller than the screen, so the final check shows the list
        // scrolled to its bottom for the single new post.
        io.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        say("three");
        io.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        assertEquals("three", chat.adapter.posts.getLast().message);
        assertFalse(chat.recyclerView.canScrollVertically(1));
    }

    @Test
    public void scrollingUpLoadsOlderMessages() {
        signIn("moderator");
        // Counting the welcome post, channel 1 then holds 61 posts, and the first page leaves the
        // welcome post out.
        for (int i = 0; i < 60; i++) say("message " + i);
        ChatroomCalneren chat = openChannel(1, "Trading");
        assertFalse(messages(chat).contains("Welcome to Trading!"));
        int shown = chat.adapter.posts.size();
        // A large negative scroll reaches the top, which pages in the 11 older posts and puts the
        // welcome post at the front.
        chat.recyclerView.scrollBy(0, -100000);
        idle();
        assertEquals(shown + 11, chat.adapter.posts.size());
        assertEquals("Welcome to Trading!", chat.adapter.posts.getFirst().message);
    }
}
