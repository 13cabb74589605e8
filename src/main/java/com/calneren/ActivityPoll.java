/*
 * Shows and votes on the poll of one wall post. loadPoll fetches the poll for wallId on an io
 * thread and hands it on the main thread to showPoll. showPoll fills the title and the vote count,
 * sets up the results list (hidden until there are votes) and rebuilds the options list. The
 * options come from a JSON array or, for "#coinlist", from the names of the CoinNew objects stored
 * in Realm. Tapping an option calls vote, which needs stored credentials, sends the vote for the
 * same wallId, and on success calls loadPoll again so the results refresh.
 */
package com.calneren;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.adapters.PollArrayAdapter;
import com.calneren.adapters.PollOptionAdapter;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Poll;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One wall post's poll, started with the post id under "id": the results so far and the options,
 * where a tap votes for a signed-in user and then reloads the results.
 */
public class ActivityPoll extends AppCompatActivity {
    @BindView(R.id.activity_poll_title_tv)
    TextView titleTV;
    @BindView(R.id.activity_poll_total_votes_tv)
    TextView totalVotesTV;
    @BindView(R.id.activity_poll_results_recyclerview)
    RecyclerView resultsRecyclerView;
    @BindView(R.id.activity_poll_options_listview)
    ListView optionsListView;

    /**
     * Read once in onCreate and shared by the fetch and the vote requests. It is 0 when the intent
     * has no "id" extra.
     */
    long wallId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so that the inflated views take it.
        setTheme(PrefsStore.getTheme(getApplicationContext()));
        setContentView(R.layout.activity_poll);
        // Binding must follow setContentView because ButterKnife looks the views up in the content
        // view; the fields stay null until then.
        ButterKnife.bind(this);

        wallId = getIntent().getLongExtra("id", 0);
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The cast relies on the options adapter returning each option's string as its item.
        optionsListView.setOnItemClickListener((parent, view, position, id) ->
                vote((String) parent.getItemAtPosition(position)));
        loadPoll();
    }

    private void loadPoll() {
        // Work runs on the io scheduler and results arrive on the main thread, so showPoll can
        // touch views. On error, the views keep whatever an earlier load put there.
        ApiClient.getInstance(getApplicationContext()).fetchPoll(getApplicationContext(), wallId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showPoll, error -> {
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not load the poll", Toast.LENGTH_SHORT).show();
                });
    }

    private void showPoll(Poll poll) {
        int totalVotes = poll.realmGet$poll_info().realmGet$totalvotes();
        String pollOptions = poll.realmGet$poll_info().realmGet$poll_options();
        titleTV.setText(ValueFormatter.unescapeString(poll.realmGet$poll_info().realmGet$title()));
        totalVotesTV.setText("#Votes : " + totalVotes);

        // The percentages divide by the total, so results show only once there are votes.
        PollArrayAdapter resultsAdapter = new PollArrayAdapter(this, poll.realmGet$results());
        // The adapter gets the total and the raw options text as section, besides the result rows.
        resultsAdapter.totalTally = totalVotes;
        resultsAdapter.section = pollOptions;
        resultsRecyclerView.setAdapter(resultsAdapter);
        resultsRecyclerView.setVisibility(totalVotes > 0 ? View.VISIBLE : View.GONE);

        // A fresh options adapter is built on every load, including the reload after a vote.
        optionsListView.setAdapter(new PollOptionAdapter(this, readOptions(pollOptions)));
    }

    /**
     * The options are a JSON array of strings, or "#coinlist" for a poll over the stored coins.
     */
    private ArrayList<String> readOptions(String pollOptions) {
        ArrayList<String> options = new ArrayList<>();
        // Comparing with the constant first means a null options text is not matched here and goes
        // to the JSON branch.
        if ("#coinlist".equals(pollOptions)) {
            // Each name is copied into the list while the Realm is still open, because managed
            // objects cannot be read after close.
            Realm realm = Realm.getDefaultInstance();
            for (CoinNew coin : realm.where(CoinNew.class).findAll()) {
                options.add(coin.name);
            }
            realm.close();
        } else {
            try {
                JSONArray array = new JSONArray(pollOptions);
                // For example, ["Yes","No"] gives the options Yes and No. When the text does not
                // parse, the exception is only logged and the list comes back empty or partial.
                for (int i = 0; i < array.length(); i++) {
                    options.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return options;
    }

    private void vote(String option) {
        // When no credentials are stored, no request is made at all.
        if (!PrefsStore.hasStoredCredentials(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please sign in to vote", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getInstance(getApplicationContext()).votePoll(getApplicationContext(), wallId, option)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A true status reloads the poll to show the new totals; otherwise the
                    // server's message is shown and the screen is left unchanged.
                    if (response.status) {
                        loadPoll();
                    } else {
                        Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not send your vote", Toast.LENGTH_SHORT).show();
                });
    }
}
