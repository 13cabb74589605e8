/*
 * Sends chat messages typed into an EditText to the chatroom server and appends the posts the
 * server returns to a RecyclerView. Both the send button and the keyboard's send action call
 * sendMessage, which HTML-escapes the text, clears the field and starts a SendMessageTask on the
 * thread pool. The task checks for rapid sending before it runs and posts the message with the
 * stored username and session token in the background. It then either restores the text on failure
 * or appends the returned posts, after checking that the views are still bound.
 */
package com.calneren.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calneren.R;
import com.calneren.chatroom.ChatroomAdapter;
import com.calneren.datastructures.ChatroomPost;
import com.calneren.listeners.StringListener;
import com.calneren.network.HttpClient;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class FragmentChatroomDeprecated extends Fragment {

    @BindView(R.id.fragment_chatroom_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_chatroom_et)
    EditText editText;

    /**
     * Send times in milliseconds, trimmed in onPreExecute to the three most recent; only touched
     * on the main thread.
     */
    LinkedList<Long> timestamps = new LinkedList<>();
    ChatroomAdapter chatAdapter;
    private String username, sessionToken;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatroom_calneren, container, false);

        // Binding must come before setupEditText and setupRecyclerView, which use editText and
        // recyclerView; the Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        // Read once per view creation and sent with every post.
        username = PrefsStore.getUsername(getContext());
        sessionToken = PrefsStore.getSessionToken(getContext());

        setupEditText(view);
        setupRecyclerView(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a later onDestroyView does not unbind again, which would throw.
            unbinder = null;
        }
    }

    @OnClick(R.id.fragment_chatroom_send_message_button)
    void onClickSendButton() {
        sendMessage();
    }

    private void setupEditText(View view) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the send action is consumed; returning false for any other action leaves
                // the keyboard's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    handled = true;
                }
                return handled;
            }

        });
    }

    private void setupRecyclerView(View view) {
        // The adapter starts empty; posts arrive only through showMessages after a successful
        // send.
        chatAdapter = new ChatroomAdapter(getContext(), recyclerView, new LinkedList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(chatAdapter);
        chatAdapter.setClickListener(new StringListener() {
            @Override
            public void onStringSelected(String string) {
                // A string reported by the adapter is appended as a mention, e.g. "user1" adds
                // "@user1" at the end of the field.
                editText.append("@" + string);
            }
        });
    }

    private void sendMessage() {
        // Whitespace-only input sends nothing, but non-empty input is sent untrimmed.
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {

            SendMessageTask task = new SendMessageTask();
            // HTML4 entities are escaped before sending, e.g. "a<b" becomes "a&lt;b";
            // onPostExecute reverses this when it restores a failed message.
            task.message = org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(editText.getText().toString());
            // The shared pool lets several sends run at once instead of queueing; the empty String
            // array is what doInBackground casts back.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

            // Cleared as soon as the task starts, before the server answers.
            editText.setText("");
        }
    }

    /**
     * Raw AsyncTask with untyped parameters and result: the result is cast to JSONArray in
     * onPostExecute, and null marks failure.
     */
    private class SendMessageTask extends AsyncTask {
        String message;

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because sendMessage passes a String array as the whole argument
            // array.
            return postMessage((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Unbinding nulls these views when the view is destroyed, and the task may finish
            // after that; the result is then dropped.
            if (recyclerView == null || editText == null) {
                return;
            }
            if (o == null) {
                // The unescaped message goes back at the start of the field, ahead of anything
                // typed since it was cleared.
                editText.getText().insert(0, org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(message));
                return;
            }
            showMessages((JSONArray) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Example: sends at 0, 1000 and 2500 ms leave three entries, and 2500 minus 0 is under
            // 3000, so a tip is shown; the send still goes ahead. A fourth entry pushes out the
            // oldest.
            timestamps.add(System.currentTimeMillis());
            if (timestamps.size() > 3) {
                timestamps.remove(0);
            }

            // warn when three messages were sent within three seconds
            if (timestamps.size() > 2 && (System.currentTimeMillis() - timestamps.get(0)) < 3000) {
                chatAdapter.addTipBotMessage("Don't spam messages");
            }
        }

        protected JSONArray postMessage(String[] params) {
            try {
                // Blocking form-encoded post; each value is URL-encoded, so the message is
                // HTML-escaped first and then URL-encoded.
                String result = HttpClient.post("https://www.coinserver.example/json/chatroom/postMessage.php", "username=" + ValueFormatter.urlEncode(username) + "&sessiontoken=" + ValueFormatter.urlEncode(sessionToken) + "&message=" + ValueFormatter.urlEncode(message));
                return new JSONArray(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void showMessages(JSONArray apiMessages) {
            super.onPostExecute(apiMessages);
            // Gson maps the array to a List of ChatroomPost through the TypeToken, and the posts
            // go after those already shown.
            chatAdapter.appendPosts(new Gson().fromJson(apiMessages.toString(), new TypeToken<List<ChatroomPost>>() {}.getType()));
            chatAdapter.notifyDataSetChanged();
            // Scrolls toward the newest post at the end of the list.
            recyclerView.smoothScrollToPosition(chatAdapter.getItemCount());
        }
    }

}
