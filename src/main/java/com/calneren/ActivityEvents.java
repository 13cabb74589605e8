/*
 * Lists events fetched as a JSON array from a remote URL. onCreate applies the theme and layout,
 * then loadEvents attaches an empty EventListAdapter and starts FetchEventsTask. The task clears
 * the list on the main thread and downloads the array in the background. It converts each object
 * to an EventDataStruct, appends it to the adapter's events list and refreshes the list once.
 */
package com.calneren;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.calneren.adapters.EventListAdapter;
import com.calneren.datastructures.EventDataStruct;
import com.calneren.network.HttpClient;
import com.calneren.util.PrefsStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityEvents extends AppCompatActivity {

    EventListAdapter eventsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(PrefsStore.getTheme(getApplicationContext()));

        setContentView(R.layout.activity_events);

        loadEvents();
    }

    private void loadEvents() {

        eventsAdapter = new EventListAdapter(this, new ArrayList<>());

        ListView eventsListView = (ListView) findViewById(R.id.activity_events_listview);

        eventsListView.setAdapter(eventsAdapter);

        // THREAD_POOL_EXECUTOR runs this task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor; the empty array supplies no arguments.
        new FetchEventsTask().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                new String[0]);
    }

    private class FetchEventsTask extends AsyncTask<String, String, JSONArray> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            eventsAdapter.clear();
        }

        @Override
        protected JSONArray doInBackground(String... args) {

            // Stays null if the download throws, and that null is what onPostExecute receives.
            JSONArray json = null;

            try {
                String fetchEventsURL = "http://www.coinevents.example/json/events/fetchEvents.php";

                json = HttpClient.fetchJsonArray(fetchEventsURL);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

            return json;
        }

        @Override
        protected void onPostExecute(JSONArray arrayEvents) {
            super.onPostExecute(arrayEvents);

            try {
                // A null array makes length() throw NullPointerException, which the catch absorbs,
                // leaving the list empty; a bad object midway keeps the events already added.
                for(int index = 0; index < arrayEvents.length(); ++index) {
                    JSONObject json_object = arrayEvents.getJSONObject(index);

                    EventDataStruct eventDataStruct = new EventDataStruct();

                    // optLong gives 0 and optString gives an empty string for a missing key, so
                    // absent fields do not throw.
                    eventDataStruct.id = json_object.optLong("id");

                    eventDataStruct.symbol = json_object.optString("symbol");
                    eventDataStruct.username = json_object.optString("username");
                    eventDataStruct.title = json_object.optString("title");
                    eventDataStruct.date = json_object.optString("date");

                    eventsAdapter.events.add(eventDataStruct);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            // Runs after the catch as well, so the list shows whatever was added before any
            // failure.
            eventsAdapter.notifyDataSetChanged();
        }
    }
}
