/*
 * Drives the wall fragment in a Robolectric-hosted activity against the local server set up by
 * SocialTestSupport, and checks what reaches the list, menus, preferences and server. Each test
 * signs in when it needs a rank, opens the wall through openWall, and then acts on rows or popup
 * menus. After every click it calls idle() so that background answers reach the views before the
 * asserts run.
 */
package com.calneren.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.calneren.R;
import com.calneren.realm.WallPost;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.PrefsStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentWallTest extends SocialTestSupport {

    /**
     * A null sid passes no arguments, which gives the wall titled "General". Any other sid goes in
     * the "sid" argument and opens that coin's wall, so "bitcoin" gives "Bitcoin".
     */
    private FragmentWall openWall(String sid) {
        FragmentWall wall = new FragmentWall();
        if (sid != null) {
            android.os.Bundle args = new android.os.Bundle();
            args.putString("sid", sid);
            wall.setArguments(args);
        }
        show(wall);
        idle();
        return wall;
    }

    /**
     * Titles come out in adapter order, so indexOf on the result gives an adapter position to use
     * with row().
     */
    private static List<String> titles(FragmentWall wall) {
        List<String> titles = new ArrayList<>();
        for (WallPost p : wall.adapter.posts) titles.add(p.realmGet$title());
        return titles;
    }

    @Test
    public void generalWallPagesOnWhenScrolledToItsEnd() {
        signIn("moderator");
        // A user posts these 20 items before the wall opens. The asserts expect the first page to
        // hold exactly 20 posts and the seeded welcome post to come first.
        for (int i = 0; i < 20; i++) ApiClient.getInstance(context).postItem(context, "", 0, "Post " + i, "text", "").blockingFirst();
        FragmentWall wall = openWall(null);
        assertEquals("General", wall.categoryTV.getText().toString());
        assertEquals(20, wall.adapter.posts.size());
        assertEquals("Welcome to the forum", titles(wall).get(0));

        // The scroll goes far past the last row so the list reaches its end. The next load then
        // grows the adapter from 20 to 23 posts.
        wall.mRecyclerView.scrollBy(0, 100000);
        idle();
        assertEquals(23, wall.adapter.posts.size());
    }

    @Test
    public void coinWallShowsOnlyThatCoinsPosts() {
        FragmentWall wall = openWall("bitcoin");
        assertEquals("Bitcoin", wall.categoryTV.getText().toString());
        assertEquals(List.of("Bitcoin price discussion"), titles(wall));
    }

    @Test
    public void feedChoiceIsStoredAndSurvivesARestart() throws Exception {
        FragmentWall wall = openWall(null);
        assertTrue(titles(wall).contains("Market update"));
        // The news feed is picked twice in a row. Each pick needs the more button clicked again to
        // reopen the popup.
        for (int i = 0; i < 2; i++) {
            wall.moreButton.performClick();
            idle();
            clickItem(popupList(wall.getActivity()), R.id.menu_wall_more_news_feed);
        }
        wall.moreButton.performClick();
        idle();
        clickItem(popupList(wall.getActivity()), R.id.menu_wall_more_user_feed);

        // What a restart reads: the preferences file on disk.
        File file = new File(context.getApplicationInfo().dataDir, "shared_prefs/" + PrefsStore.prefsName + ".xml");
        // The expected text follows Android's shared-preferences XML, where each string value is
        // written as a string element.
        String stored = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(stored, stored.contains("<string>news</string>"));
        // No one signs in during this test. The user feed is chosen last, yet the stored value is
        // expected to stay news.
        assertFalse(stored, stored.contains("<string>user</string>"));
    }

    @Test
    public void pollPostShowsItsResultsInTheCard() {
        FragmentWall wall = openWall(null);
        int poll = titles(wall).indexOf("Which coin do you hold most?");
        // The poll row must be scrolled into view and laid out first. Otherwise
        // findViewHolderForAdapterPosition finds no holder for it.
        row(wall.mRecyclerView, poll);
        WallPostArrayAdapter.WallPostItemHolder holder =
                (WallPostArrayAdapter.WallPostItemHolder) wall.mRecyclerView.findViewHolderForAdapterPosition(poll);
        assertEquals(View.VISIBLE, holder.pollView.getVisibility());
        // Three children are expected, one for each option of the seeded poll.
        assertEquals(3, holder.pollItemContainer.getChildCount());
    }

    @Test
    public void moderationToggleHidesPostsMarkedAsSpam() {
        signIn("moderator");
        FragmentWall wall = openWall(null);
        int spam = titles(wall).indexOf("Market update");
        row(wall.mRecyclerView, spam).findViewById(R.id.card_wall_more_button).performClick();
        idle();
        clickItem(popupList(wall.getActivity()), R.id.menu_wallpost_mark_as_spam);
        assertEquals(-1, wall.adapter.posts.get(spam).realmGet$flag());

        // Switching moderation off first fixes the starting state. The button click must then turn
        // it on.
        PrefsStore.setModerateForumsOn(context, false);
        wall.getView().findViewById(R.id.fragment_wall_mod_button).performClick();
        idle();
        assertTrue(PrefsStore.getModerateForumsOn(context));
        // A row marked with flag -1 stays in the adapter but is hidden once moderation is on.
        assertEquals(View.GONE, row(wall.mRecyclerView, spam).getVisibility());
    }

    @Test
    public void postMenuOffersWhatTheRankAllows() {
        signIn("satoshi");
        FragmentWall wall = openWall("bitcoin");
        row(wall.mRecyclerView, 0).findViewById(R.id.card_wall_more_button).performClick();
        idle();
        assertEquals(List.of(R.id.menu_wallpost_edit), itemIds(popupList(wall.getActivity())));

        signIn("moderator");
        // The rows are rebound before the menu is opened again, this time under the moderator
        // session.
        wall.adapter.notifyDataSetChanged();
        idle();
        row(wall.mRecyclerView, 0).findViewById(R.id.card_wall_more_button).performClick();
        idle();
        assertEquals(List.of(R.id.menu_wallpost_edit, R.id.menu_wallpost_delete, R.id.menu_wallpost_pin,
                R.id.menu_wallpost_mark_as_spam, R.id.menu_wallpost_move_to_category), itemIds(popupList(wall.getActivity())));
    }

    @Test
    public void deletedPostLeavesTheList() {
        signIn("moderator");
        FragmentWall wall = openWall("bitcoin");
        row(wall.mRecyclerView, 0).findViewById(R.id.card_wall_more_button).performClick();
        idle();
        clickItem(popupList(wall.getActivity()), R.id.menu_wallpost_delete);
        // The delete choice does not remove the post directly. It opens a dialog fragment under
        // the tag "Confirm Delete", and only its delete button removes the post.
        DialogFragment confirm = (DialogFragment) wall.getActivity().getSupportFragmentManager().findFragmentByTag("Confirm Delete");
        confirm.getView().findViewById(R.id.dialog_confirm_delete_delete_button).performClick();
        idle();
        assertEquals(0, wall.adapter.posts.size());
        assertEquals(0, wall.adapter.getItemCount());
    }

    @Test
    public void voteOnAPostReachesTheServer() {
        signIn("satoshi");
        FragmentWall wall = openWall("bitcoin");
        assertEquals(1, wall.adapter.posts.get(0).realmGet$vote_count());
        row(wall.mRecyclerView, 0).findViewById(R.id.inflate_wall_upvote_button).performClick();
        idle();
        assertEquals(2, wall.adapter.posts.get(0).realmGet$vote_count());
        // A fresh fetch by id shows that the vote was stored by the server, not only counted on
        // the card.
        assertEquals(2, ApiClient.getInstance(context).fetchWallPost(context, wall.adapter.posts.get(0).realmGet$id()).blockingFirst().realmGet$vote_count());
    }
}
