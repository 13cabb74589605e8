/*
 * Tests the ICO listing against the server: a ViewPager with three pages, by time period, each a
 * FragmentICOsTimeperiod with its own adapter. The asserts show position 0 as finished, 1 as
 * current and 2 as upcoming ICOs. Sign-in, show, idle, row and popup helpers come from
 * SocialTestSupport. Posts are sent through ApiClient and awaited before the fragment is shown, so
 * the lists load them. The tests cover sorting and sort order, upvotes counted on the server,
 * opening the thread for an ICO, and deleting an ICO from the list.
 */
package com.calneren.icos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.calneren.R;
import com.calneren.datastructures.ICOPost;
import com.calneren.fragments.FragmentForumThread;
import com.calneren.retrofit.ApiClient;
import com.calneren.wall.SocialTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentICOsTest extends SocialTestSupport {

    private FragmentICOsTimeperiod page(FragmentICOs icos, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the lookup
        // returns null until the pager has created that page.
        return (FragmentICOsTimeperiod) icos.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fragment_icos_viewpager + ":" + position);
    }

    private static List<String> titles(FragmentICOsTimeperiod page) {
        List<String> titles = new ArrayList<>();
        // Titles in adapter order, so the assertions check order as well as contents.
        for (ICOPost p : page.icoAdapter.posts) titles.add(p.title);
        return titles;
    }

    private void postIco(String title, double hardcap) {
        // blockingFirst waits for the server's reply, so the ICO exists before the fragment loads
        // its lists.
        ApiClient.getInstance(context).postIco(context, title, "About " + title, "", hardcap, hardcap / 2, 10, "", "", "", "").blockingFirst();
    }

    @Test
    public void listsByPeriodFollowTheChosenSortAndOrder() {
        signIn("moderator");
        postIco("Alpha", 100);
        postIco("Beta", 5000);
        FragmentICOs icos = new FragmentICOs();
        show(icos);
        // The new ICOs only show among the upcoming, which then hold three posts: Alpha, Beta and
        // "Upcoming Chain".
        assertEquals(List.of("Finished Chain"), titles(page(icos, 0)));
        assertEquals(List.of("Current Chain"), titles(page(icos, 1)));
        FragmentICOsTimeperiod upcoming = page(icos, 2);
        assertEquals(3, upcoming.icoAdapter.posts.size());

        upcoming.sortButton.performClick();
        idle();
        clickItem(popupList(icos.getActivity()), R.id.menu_sort_icos_hardcap);
        // Sorting by hardcap gives Beta (5000), Upcoming Chain, Alpha (100), so Upcoming Chain's
        // hardcap lies between the two.
        assertEquals(List.of("Beta", "Upcoming Chain", "Alpha"), titles(upcoming));

        upcoming.sortOrderArrowButton.performClick();
        idle();
        // The order arrow reverses the current sort without choosing it again.
        assertEquals(List.of("Alpha", "Upcoming Chain", "Beta"), titles(upcoming));
    }

    @Test
    public void voteCountsOnTheServerAndTapOpensTheThread() {
        signIn("satoshi");
        FragmentICOs icos = new FragmentICOs();
        show(icos);
        FragmentICOsTimeperiod current = page(icos, 1);
        ICOPost ico = current.icoAdapter.posts.get(0);
        row(current.mRecyclerView, 0).findViewById(R.id.inflate_ico_item_upvote_button).performClick();
        idle();
        // The count is fetched again from the server, so it shows the vote was sent and not only
        // drawn on the row.
        assertEquals(1, ApiClient.getInstance(context).fetchIcoPost(context, ico.id).blockingFirst().vote_count);

        row(current.mRecyclerView, 0).performClick();
        idle();
        // Tapping a row replaces the activity's main content with the thread, so it is looked up
        // there and not among the pager's pages.
        Fragment thread = icos.getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(thread instanceof FragmentForumThread);
        assertEquals(ico.id, thread.getArguments().getLong("id"));
        // The thread gets the ICO's id and the ICO section, so it loads that ICO's thread.
        assertEquals(FragmentForumThread.SECTION_ICO, thread.getArguments().getInt("section"));
    }

    @Test
    public void deletedIcoLeavesTheList() {
        signIn("moderator");
        FragmentICOs icos = new FragmentICOs();
        show(icos);
        FragmentICOsTimeperiod current = page(icos, 1);
        row(current.mRecyclerView, 0).findViewById(R.id.card_ico_item_more_button).performClick();
        idle();
        clickItem(popupList(icos.getActivity()), R.id.menu_wallpost_delete);
        // The delete menu item opens a confirmation dialog tagged "Confirm Delete"; the ICO is
        // deleted only after its delete button.
        DialogFragment confirm = (DialogFragment) icos.getActivity().getSupportFragmentManager().findFragmentByTag("Confirm Delete");
        confirm.getView().findViewById(R.id.dialog_confirm_delete_delete_button).performClick();
        idle();
        assertEquals(0, current.icoAdapter.posts.size());
        // Both the posts list and the adapter's count must be zero, so the row has left the data
        // and the view.
        assertEquals(0, current.icoAdapter.getItemCount());
    }
}
