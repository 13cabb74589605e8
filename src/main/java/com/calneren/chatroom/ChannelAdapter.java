package com.calneren.chatroom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.listeners.IndexListener;
import com.calneren.realm.ChatroomChannel;

import io.realm.Realm;

import java.util.LinkedList;

/**
 * Lists chat channels; the list is public and filled by its owner, who must notify the adapter
 * after changing it.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {
    Context context;
    public LinkedList<ChatroomChannel> channels;
    IndexListener listener;

    public ChannelAdapter(Context context, LinkedList<ChatroomChannel> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_channel_item, parent, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        holder.bind(position, channels.get(position));
    }

    public void setListener(IndexListener listener){
        this.listener=listener;
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.inflate_channel_item_tv)
        TextView channelNameTV;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Opens and closes its own Realm for each bind; the queried object is read only before
         * close.
         */
        public void bind(int position, ChatroomChannel channel) {
            channelNameTV.setText(channel.realmGet$name());
            Realm realm=Realm.getDefaultInstance();
            // Bold when the channel is not stored yet or has newer messages than the stored copy
            ChatroomChannel chatroomChannel=realm.where(ChatroomChannel.class).equalTo("id",channel.id).findFirst();
            if (chatroomChannel!=null){
                // Both branches set the typeface because holders are recycled; a bold face left
                // from an earlier channel would otherwise stay.
                if (chatroomChannel.realmGet$last_seen_id()<channel.realmGet$last_seen_id())
                    channelNameTV.setTypeface(Typeface.DEFAULT_BOLD);
                else
                    channelNameTV.setTypeface(Typeface.DEFAULT);
            }
            else {
                channelNameTV.setTypeface(Typeface.DEFAULT_BOLD);
            }
            realm.close();

        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored; an ArrayIndexOutOfBoundsException from the
            // listener is printed and the click dropped.
            if (listener!=null){
                try {
                    listener.onIndexSelected(getAdapterPosition());

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
