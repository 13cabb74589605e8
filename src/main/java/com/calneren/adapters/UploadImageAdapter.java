/*
 * Lists chat channels as targets for sending an image, one row per ChatroomChannel with its name
 * and a Send button. The public uploadingIds and sentIds lists decide each row's state at bind
 * time: uploading shows a spinner, sent shows a disabled button, and anything else an enabled Send
 * button, so callers edit these lists and rebind to update rows. Tapping Send passes the channel
 * id to the listener from setListener, and each bind compares with the stored Realm copy of the
 * channel to bold names that have unseen messages.
 */
package com.calneren.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.listeners.IdListener;
import com.calneren.realm.ChatroomChannel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.LinkedList;

public class UploadImageAdapter extends RecyclerView.Adapter {

    public LinkedList<ChatroomChannel> channels;
    Context context;
    IdListener listener;

    /**
     * Checked with contains, which compares Long values by equals, so any boxed id with the same
     * value matches.
     */
    public ArrayList<Long> uploadingIds = new ArrayList<>();
    public ArrayList<Long> sentIds = new ArrayList<>();

    public UploadImageAdapter(Context context, LinkedList<ChatroomChannel> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public ChannelViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.inflate_upload_image_channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    public void bindViewHolder(ChannelViewHolder holder, int position) {
        holder.bind(position, channels.get(position));
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.inflate_upload_image_channel_item_tv)
        TextView channelNameTV;
        @BindView(R.id.inflate_upload_image_channel_send_button)
        Button sendButton;
        @BindView(R.id.inflate_upload_image_channel_loading_pb)
        ProgressBar loadingPB;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final int position, final ChatroomChannel channel) {

            // uploadingIds is checked first, so an id in both lists shows the spinner. INVISIBLE
            // keeps the button's space so the row layout does not shift.
            if (uploadingIds.contains(channel.realmGet$id())) {
                sendButton.setVisibility(View.INVISIBLE);
                loadingPB.setVisibility(View.VISIBLE);
            } else if (sentIds.contains(channel.realmGet$id())) {
                loadingPB.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setEnabled(false);
                sendButton.setText("Sent");
            } else {
                loadingPB.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setEnabled(true);
                sendButton.setText("Send");
            }

            channelNameTV.setText(channel.realmGet$name());

            // A Realm instance is opened for each bind and closed at the end of bind, after the
            // stored copy has been read.
            Realm realm = Realm.getDefaultInstance();

            // Finds the locally stored channel with the same id, or null when none is stored.
            ChatroomChannel storedChannel = realm.where(ChatroomChannel.class).equalTo("id", Long.valueOf(channel.id)).findFirst();

            // Bold when the channel has messages not yet seen
            if (storedChannel != null) {
                // Example: a stored last_seen_id of 40 against an incoming 45 gives bold, while
                // equal or lower gives the normal face. A channel with no stored copy counts as
                // unseen and is bold.
                if (storedChannel.realmGet$last_seen_id() < channel.realmGet$last_seen_id()) {
                    channelNameTV.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    channelNameTV.setTypeface(Typeface.DEFAULT);
                }
            } else {
                channelNameTV.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // The lambda captures this bind's channel, so a recycled row sends the id it now
            // shows. The listener is called without a null check, so it must be set before any
            // tap.
            sendButton.setOnClickListener((View view) -> {
                listener.onIdSelected(channel.realmGet$id());
            });

            realm.close();
        }
    }

    /**
     * Replaces the listener used by every row's Send button.
     */
    public void setListener(IdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ChannelViewHolder) holder, position);
    }

    @Override
    public
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
