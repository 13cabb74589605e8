/*
 * Fragment that lists every stored CoinNew record. onCreateView opens a Realm, queries all CoinNew
 * objects and gives the results to an AnalyticsAdapter, and onDestroyView closes that Realm.
 */
package com.calneren.analytics;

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
import com.calneren.realm.CoinNew;

import io.realm.Realm;

public class FragmentAnalytics extends Fragment {

    @BindView(R.id.fragment_analytics_recyclerview) RecyclerView recyclerView;

    public AnalyticsAdapter adapter;
    private Realm realm;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_analytics, container, false);
        ButterKnife.bind(this, view);
        // The instance is kept for the view's lifetime because the query results handed to the
        // adapter are tied to this Realm staying open.
        this.realm = Realm.getDefaultInstance();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Zero change duration redraws updated rows in place instead of cross-fading them each
        // time the auto-updating adapter reports a change.
        recyclerView.getItemAnimator().setChangeDuration(0);

        adapter = new AnalyticsAdapter(getContext(), linearLayoutManager, realm.where(CoinNew.class).findAll());
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset stop a repeated destroy from closing the same instance twice.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }
}
