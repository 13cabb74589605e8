/*
 * Shows chatroom channels fetched from the API and hands the picked channel to the parent
 * fragment. The adapter starts empty and is filled when the request returns; the subscription is
 * disposed when the view is destroyed.
 */
package com.calneren.chatroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.listeners.IndexListener;
import com.calneren.realm.ChatroomChannel;
import com.calneren.retrofit.ApiClient;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;

public class ChannelFragment extends Fragment {
    @BindView(R.id.fragment_channel_recyclerview)
    RecyclerView recyclerView;
    ChannelAdapter adapter;
    Disposable channelsDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        ButterKnife.bind(this, view);

        setupList();

        return view;
    }

    private void setupList() {
        adapter = new ChannelAdapter(getContext(), new LinkedList<ChatroomChannel>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Looks up the channel at that position and asks the parent, which must be a
        // ChatroomFragment for the cast to succeed, to open it by id and name.
        adapter.setListener(new IndexListener() {
            @Override
            public void onIndexSelected(int index) {
                ChatroomChannel channel = adapter.channels.get(index);
                ((ChatroomFragment)getParentFragment()).openChatroom(channel.id, channel.name, null);
                System.out.println(channel.realmGet$id() + " - " + channel.realmGet$name());
            }
        });

        // The request runs on the IO scheduler and results arrive on the main thread, where the
        // adapter may be changed. Results are appended; on error the trace is printed and the list
        // stays as it was.
        channelsDisposable = ApiClient.getInstance(getContext())
                .fetchChatrooms(getContext())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(channels -> {
                    adapter.channels.addAll(channels);
                    adapter.notifyDataSetChanged();

                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops a late result from updating the adapter of a destroyed view.
        if (channelsDisposable != null) {
            channelsDisposable.dispose();
            channelsDisposable = null;
        }
        super.onDestroyView();
    }
}
