/*
 * Builds list adapters directly on a bare activity, then lays their rows out in a RecyclerView or
 * asks the adapter's getView for a single row. It clicks controls on those rows and checks the
 * data each click changes: the list of poll options, the channel id reported by an upload row, and
 * the visible and fill flags of a chart series.
 */
package com.calneren.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.calneren.R;
import com.calneren.datastructures.LineChartItem;
import com.calneren.realm.ChatroomChannel;
import com.calneren.realm.PollItem;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The rules the list rows carry: poll options, upload targets, chart series toggles. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own set-up activity, used as the
     * context of every adapter.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Gives the list a linear layout manager and a fixed 480 by 800 measure and layout pass,
     * without which no view holders are bound.
     */
    private RecyclerView laidOut(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        return recyclerView;
    }

    /**
     * Measures and lays out again before each lookup so changes made by earlier clicks are bound
     * into the rows before the holder at position is found.
     */
    private static View row(RecyclerView recyclerView, int position, int id) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void createPollKeepsAtLeastTwoOptions() {
        RealmList<PollItem> items = new RealmList<>();
        for (String option : new String[]{"yes", "no", "maybe"}) {
            PollItem item = new PollItem();
            item.realmSet$poll_option(option);
            items.add(item);
        }
        RecyclerView recyclerView = laidOut(new PollCreatePollAdapter(activity, items));
        // The first delete removes "yes", leaving "no" first and two options; the second delete
        // then finds only two, and the size stays 2.
        row(recyclerView, 0, R.id.inflate_create_poll_item_row_delete).performClick();
        assertEquals("no", items.get(0).realmGet$poll_option());
        row(recyclerView, 0, R.id.inflate_create_poll_item_row_delete).performClick();
        assertEquals(2, items.size());
    }

    @Test
    public void uploadRowsShowUnreadAndSentAndSendTheirChannel() {
        ChatroomChannel stored = new ChatroomChannel();
        stored.id = 1;
        stored.last_seen_id = 40;
        Realm realm = Realm.getDefaultInstance();
        // The stored copy has last_seen_id 40, while the listed channel 1 carries 45; the test
        // expects that gap to make row 0 bold as unread.
        realm.executeTransaction(r -> r.copyToRealm(stored));
        LinkedList<ChatroomChannel> channels = new LinkedList<>();
        for (long id = 1; id <= 2; id++) {
            ChatroomChannel channel = new ChatroomChannel();
            channel.id = id;
            channel.name = "channel " + id;
            channel.last_seen_id = id == 1 ? 45 : 0;
            channels.add(channel);
        }
        UploadImageAdapter adapter = new UploadImageAdapter(activity, channels);
        // Marking channel 2 as sent is what the test expects to disable the send button in row 1.
        adapter.sentIds.add(2L);
        List<Long> sent = new ArrayList<>();
        adapter.setListener(sent::add);
        RecyclerView recyclerView = laidOut(adapter);

        assertEquals(Typeface.DEFAULT_BOLD, ((android.widget.TextView) row(recyclerView, 0, R.id.inflate_upload_image_channel_item_tv)).getTypeface());
        assertFalse(row(recyclerView, 1, R.id.inflate_upload_image_channel_send_button).isEnabled());
        row(recyclerView, 0, R.id.inflate_upload_image_channel_send_button).performClick();
        assertEquals(List.of(1L), sent);
    }

    @Test
    public void analyzeToggleCyclesHiddenFilledOutlined() {
        LineChartItem item = new LineChartItem();
        item.symbol = "BTC";
        item.visible = false;
        ArrayList<LineChartItem> items = new ArrayList<>();
        items.add(item);
        View row = new AnalyzeItemAdapter(activity, items).getView(0, null, new FrameLayout(activity));
        View toggle = row.findViewById(R.id.inflate_analyze_item_toggle_visibility_ring);

        // Starting hidden, clicks go to visible and filled, then visible and outlined, then hidden
        // again with fillChart set back to true.
        toggle.performClick();
        assertTrue(item.visible && item.fillChart);
        toggle.performClick();
        assertTrue(item.visible && !item.fillChart);
        toggle.performClick();
        assertTrue(!item.visible && item.fillChart);
    }
}
