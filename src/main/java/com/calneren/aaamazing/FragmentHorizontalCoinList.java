/*
 * Shows coins as a horizontal scrolling strip backed by a live Realm query, and passes a tapped
 * coin's sid to the enclosing SpeedViewFragment. onCreateView opens a Realm instance, builds the
 * horizontal layout manager and the adapter around the query result, then installs the tap
 * listener. onDestroy closes that same instance, and the query results given to the adapter belong
 * to it.
 */
package com.calneren.aaamazing;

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
import com.calneren.listeners.StringListener;
import com.calneren.realm.CoinNew;

import io.realm.Sort;
import io.realm.Realm;

public class FragmentHorizontalCoinList extends Fragment {
    /**
     * Replaced by a new adapter on every onCreateView call, and null before the first one.
     */
    public HorizontalCoinlistAdapter adapter;
    @BindView(R.id.fragment_horizontal_coinlist_recyclerview) RecyclerView recyclerView;

    private Realm realm;

    public FragmentHorizontalCoinList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_horizontal_coinlist, container, false);

        ButterKnife.bind(this, rootView);

        // Kept in a field so onDestroy can close the exact instance whose query results the
        // adapter is reading.
        realm = Realm.getDefaultInstance();

        if (getArguments() != null) {

        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);

        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // With a zero change duration, items updated in place by live data changes redraw at once
        // instead of cross-fading.
        animator.setChangeDuration(0L);

        adapter = new HorizontalCoinlistAdapter(
                getContext(),
                layoutManager,
                realm.where(CoinNew.class)
                        .isNotEmpty("bittrex")
                        .sort("marketcap", Sort.ASCENDING)
                        .findAll());

        recyclerView.setAdapter(adapter);

        // The listener casts getParentFragment() to SpeedViewFragment, so a tap throws ClassCastException if that
        // cast does not hold.
        adapter.setListener(new StringListener() {
            @Override
            public void onStringSelected(String sid) {
                ((SpeedViewFragment)getParentFragment()).loadTwitterSearch(sid);

            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();

    }
}
