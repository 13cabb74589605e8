/*
 * Drives FragmentForumThread the way a reader reaches it, either from the bitcoin wall or opened
 * directly with a post id and section. SocialTestSupport supplies the hosting, row lookup, sign-in
 * and popup helpers. idle is called after clicks so server answers and fragment transactions land
 * before assertions. Each test then checks the thread adapter's items, and where a change was
 * made, the server's copy through ApiClient.
 */
package com.calneren.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calneren.R;
import com.calneren.datastructures.CommentDataStruct;
import com.calneren.datastructures.ICOPost;
import com.calneren.fragments.FragmentForumThread;
import com.calneren.realm.WallPost;
import com.calneren.retrofit.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForumThreadTest extends SocialTestSupport {

    /** Opens the bitcoin wall and taps its only post, as a reader does. */
    private Fragment openBitcoinThread() {
        FragmentWall wall = new FragmentWall();
        Bundle args = new Bundle();
        args.putString("sid", "bitcoin");
        wall.setArguments(args);
        Host host = show(wall);
        // Tapping row 0 replaces the wall with the thread in content_frame; idle lets that
        // transaction run before the lookup below.
        row(wall.mRecyclerView, 0).performClick();
        idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static RecyclerView list(Fragment thread) {
        return thread.getView().findViewById(R.id.activity_forum_thread_comment_recyclerview);
    }

    private static ForumThreadAdapter adapter(Fragment thread) {
        return (ForumThreadAdapter) list(thread).getAdapter();
    }

    @Test
    public void threadShowsThePostAndItsComments() {
        Fragment thread = openBitcoinThread();
        assertTrue(thread instanceof FragmentForumThread);
        ForumThreadAdapter adapter = adapter(thread);
        // Item 0 is the post itself and the comments follow in order.
        assertEquals("Bitcoin price discussion", ((WallPost) adapter.items.get(0)).realmGet$title());
        assertEquals("Up, as always.", ((CommentDataStruct) adapter.items.get(1)).maintext);
        assertEquals("We'll see.", ((CommentDataStruct) adapter.items.get(2)).maintext);
    }

    @Test
    public void commentJoinsTheThread() {
        signIn("satoshi");
        Fragment thread = openBitcoinThread();
        ((EditText) thread.getView().findViewById(R.id.activity_forum_thread_comment_et)).setText("Sideways first");
        // Sending needs the sign-in above, and the new comment is expected as the adapter's last
        // item.
        thread.getView().findViewById(R.id.activity_forum_thread_send_comment_button).performClick();
        idle();
        ForumThreadAdapter adapter = adapter(thread);
        CommentDataStruct last = (CommentDataStruct) adapter.items.get(adapter.items.size() - 1);
        assertEquals("Sideways first", last.maintext);
    }

    @Test
    public void voteOnACommentReachesTheServer() {
        signIn("satoshi");
        Fragment thread = openBitcoinThread();
        CommentDataStruct comment = (CommentDataStruct) adapter(thread).items.get(1);
        // The upvote on row 1, the first comment, must update the adapter's object in place and
        // reach the server.
        row(list(thread), 1).findViewById(R.id.inflate_comment_upvote).performClick();
        idle();
        assertEquals(1, comment.vote_count);
        // Index 0 of the server's list matches adapter item 1, because the post occupies item 0.
        CommentDataStruct stored = ApiClient.getInstance(context).fetchComments(context, comment.wall_id, 0).blockingFirst().get(0);
        assertEquals(1, stored.vote_count);
    }

    @Test
    public void aPollNobodyVotedOnShowsZeroPercentPerOption() {
        long pollId = 0;
        // Picks a wall post with format 3, which this test treats as the poll; the last match
        // wins, and pollId stays 0 if none is found.
        for (WallPost p : ApiClient.getInstance(context).fetchWall(context, "", 0, true, true).blockingFirst()) {
            if (p.realmGet$format() == 3) pollId = p.realmGet$id();
        }
        FragmentForumThread thread = new FragmentForumThread();
        Bundle args = new Bundle();
        args.putLong("id", pollId);
        args.putInt("section", FragmentForumThread.SECTION_WALL);
        thread.setArguments(args);
        show(thread);
        TextView tally = row(list(thread), 0).findViewById(R.id.inflate_poll_item_tally);
        // With zero votes in total, each option's tally must still read 0.00%.
        assertEquals("0.00%", tally.getText().toString());
    }

    @Test
    public void deletingTheIcoFromItsThreadRemovesIt() {
        // The delete entry is driven by the moderator account.
        signIn("moderator");
        ICOPost ico = ApiClient.getInstance(context).fetchIcoPage(context, 0, 1, "vote_count", false).blockingFirst().get(0);
        FragmentForumThread thread = new FragmentForumThread();
        Bundle args = new Bundle();
        args.putLong("id", ico.id);
        args.putInt("section", FragmentForumThread.SECTION_ICO);
        thread.setArguments(args);
        Host host = show(thread);
        assertTrue(adapter(thread).items.get(0) instanceof ICOPost);
        row(list(thread), 0).findViewById(R.id.card_ico_item_more_button).performClick();
        idle();
        // Delete in the popup opens the Confirm Delete dialog, and its button sends the removal.
        clickItem(popupList(host), R.id.menu_wallpost_delete);
        DialogFragment confirm = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Confirm Delete");
        confirm.getView().findViewById(R.id.dialog_confirm_delete_delete_button).performClick();
        idle();
        // Section 1 is now empty on the server, and the thread no longer starts with an ICO.
        assertTrue(ApiClient.getInstance(context).fetchIcoPage(context, 0, 1, "vote_count", false).blockingFirst().isEmpty());
        assertTrue(adapter(thread).items.isEmpty() || !(adapter(thread).items.get(0) instanceof ICOPost));
    }
}
