/*
 * Hosts the chatroom screen: a channel label and buttons for the channel picker, the chat and
 * settings, above a frame whose child is either the channel picker or the chat for one channel.
 * onCreateView binds the views and opens the channel named in the arguments, or channel 0 called
 * General when there are none. openChatroom remembers the channel, so the chat button can return
 * to it after the picker has replaced the chat. reloadChat and resetChat act only while a chat is
 * in the frame. The settings menu toggles the stored thumbnail-only preference that image rows
 * read when they are bound.
 */
package com.calneren.chatroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.util.PrefsStore;

public class ChatroomFragment extends Fragment	{

    @BindView(R.id.fragment_chatroom_channel_tv) TextView chatroomChannelTV;
    @BindView(R.id.fragment_chatroom_channel_button) LinearLayout channelButton;
    @BindView(R.id.fragment_chatroom_settings_button) LinearLayout settingsButton;
    long channelId;
    String channelName;

    public boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)	{
        View rootView = inflater.inflate(R.layout.fragment_chatroom, container, false);
        // Binding must come before openChatroom, which writes the channel name into
        // chatroomChannelTV.
        ButterKnife.bind(this, rootView);

        Bundle arguments = getArguments();
        if (arguments != null)		{
            int postId = arguments.getInt("postID", 0);
            Bundle chatroomBundle = new Bundle();
            chatroomBundle.putInt("postID", postId);

            // A missing channel_id reads as 0. The arguments bundle itself is passed on, so the
            // chat fragment receives every original extra plus channel_id.
            channelId = arguments.getLong("channel_id");
            channelName = arguments.getString("channel_name");
            openChatroom(channelId, channelName, arguments);
        }
        else		{
            openChatroom(0, "General", null);				// General channel
        }

        return rootView;
    }

    public void showChannelPicker()		{
        try		{
            // The picker replaces whatever the frame holds. If an exception is thrown, it is only
            // printed and the frame is left unchanged.
            Fragment fragment = ChannelFragment.class.newInstance();

            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_chatroom_fragment_frame, fragment)
                    .commit();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openChatroom(long channelId, String channelName, Bundle bundle)	{

        // Stored before the transaction so that onClickOpenChannel can reopen this channel later,
        // even after the picker has replaced the chat.
        this.channelId = channelId;
        this.channelName = channelName;
        chatroomChannelTV.setText(channelName);

        try		{
            // A new chat fragment is created on every call, so reopening the same channel replaces
            // the running chat rather than reusing it.
            Fragment fragment = ChatroomCalneren.class.newInstance();

            if (bundle == null)
                bundle = new Bundle();

            bundle.putLong("channel_id", channelId);

            fragment.setArguments(bundle);

            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_chatroom_fragment_frame, fragment)
                    .commit();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the frame currently holds a ChatroomCalneren.
     */
    public void reloadChat()	{

        // The child is looked up by frame id each time, since the picker or a new chat may have
        // replaced it. When the child is a chat, its subscription is cancelled.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_chatroom_fragment_frame) instanceof ChatroomCalneren)	{
            ((ChatroomCalneren)getChildFragmentManager().findFragmentById(R.id.fragment_chatroom_fragment_frame)).cancelSubscription();
        }
    }

    public void resetChat()	{

        if (getChildFragmentManager().findFragmentById(R.id.fragment_chatroom_fragment_frame) instanceof ChatroomCalneren)	{
            ((ChatroomCalneren)getChildFragmentManager().findFragmentById(R.id.fragment_chatroom_fragment_frame)).refreshChat();
        }
    }

    @OnClick(R.id.fragment_chatroom_channel_button) void onClickChannelButton()	{
        showChannelPicker();
    }

    @OnClick(R.id.fragment_chatroom_calneren_chat_button) void onClickOpenChannel()	{
        openChatroom(channelId, channelName, null);
    }

    @OnClick(R.id.fragment_chatroom_settings_button) void onClickSettings()	{
        PopupMenu settingsMenu = new PopupMenu(getContext(), settingsButton);
        settingsMenu.getMenuInflater().inflate(R.menu.menu_chatroom_more, settingsMenu.getMenu());

        settingsMenu.getMenu().findItem(R.id.menu_chatroom_more_load_thumbnail_only).setChecked(PrefsStore.getChatroomLoadThumbnailOnly(getContext()));

        settingsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item) 		{

                switch (item.getItemId())			{

                    case R.id.menu_chatroom_more_load_thumbnail_only:
                        // The item's checked state was copied from the preference when the menu
                        // was built, so storing its inverse flips the setting. Image rows pick up
                        // the new value the next time they are bound.
                        PrefsStore.setChatroomLoadThumbnailOnly(getContext(), !item.isChecked());
                        break;
                }

                return true;
            }
        });
        settingsMenu.show();

    }
}
