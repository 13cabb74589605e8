/*
 * Finds a poll on the wall, opens ActivityPoll for it and checks the title, three options and
 * hidden results, then votes and confirms the vote both on screen and in the poll as fetched back.
 */
package com.calneren;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calneren.realm.Poll;
import com.calneren.realm.WallPost;
import com.calneren.retrofit.ApiClient;
import com.calneren.wall.SocialTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityPollTest extends SocialTestSupport {

    @Test
    public void showsThePollAndCountsAVote() {
        signIn("satoshi");
        // Stays 0 unless a wall post has format 3; the loop keeps the id of the last such post,
        // which is passed to ActivityPoll as its "id" extra.
        long pollId = 0;
        for (WallPost p : ApiClient.getInstance(context).fetchWall(context, "", 0, true, true).blockingFirst()) {
            if (p.realmGet$format() == 3) pollId = p.realmGet$id();
        }
        ActivityPoll poll = Robolectric.buildActivity(ActivityPoll.class,
                new Intent(context, ActivityPoll.class).putExtra("id", pollId)).setup().get();
        idle();
        assertEquals("Which coin do you hold most?", poll.titleTV.getText().toString());
        assertEquals(3, poll.optionsListView.getAdapter().getCount());
        assertEquals(View.GONE, poll.resultsRecyclerView.getVisibility());

        // Clicks list position 1; the checks below expect it to be the Ethereum option, whose
        // result entry at index 1 then has a tally of 1.
        poll.optionsListView.performItemClick(null, 1, 1);
        idle();
        assertEquals("#Votes : 1", poll.totalVotesTV.getText().toString());
        assertEquals(View.VISIBLE, poll.resultsRecyclerView.getVisibility());
        Poll stored = ApiClient.getInstance(context).fetchPoll(context, pollId).blockingFirst();
        assertEquals("Ethereum", stored.realmGet$poll_info().realmGet$uservote());
        assertEquals(1, stored.realmGet$results().get(1).realmGet$tally());
    }
}
