/*
 * Splits the screen into a web view on top and a horizontal coin strip below, both added as child
 * fragments when the view is created. A tap in the strip reaches loadTwitterSearch, which looks
 * the coin up by sid in this fragment's Realm instance and loads a search page for its symbol into
 * the top child. The Realm instance is opened in onCreateView and closed in onDestroy.
 */
package com.calneren.aaamazing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.realm.CoinNew;

import io.realm.Realm;

public class SpeedViewFragment extends Fragment {

    private Realm realm;

    public SpeedViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_speed_view, container, false);
        ButterKnife.bind(this, rootView);

        realm = Realm.getDefaultInstance();

        if (getArguments() != null) {

        }

        // Both commits run later, so neither child exists yet when onCreateView returns;
        // loadTwitterSearch checks the top slot's type before using it.
        addCoinListFragment();
        addWebFragment();

        return rootView;
    }

    public void loadTwitterSearch(String sid) {
        Fragment f = getChildFragmentManager().findFragmentById(R.id.fragment_speed_view_top_fragment);
        // Returns without doing anything when the top slot is empty or holds some other fragment.
        if (f instanceof FragmentWebView) {
            CoinNew coinNew = realm.where(CoinNew.class)
                    .equalTo("sid", sid)
                    .findFirst();

            // The coin's symbol is appended to the query, so the page searches for that ticker.
            String url = "https://twitter.com/search?f=tweets&vertical=default&q=%24" + coinNew.realmGet$symbol();
            ((FragmentWebView) f).loadUrl(url);
        }
    }

    private void addWebFragment() {
        try {
            // Reflection needs the public no-argument constructor that FragmentWebView declares;
            // any failure is printed and nothing is committed for that slot.
            Fragment fragment = FragmentWebView.class.newInstance();
            Bundle bundle = new Bundle();
            // The Bundle stays empty, so FragmentWebView reads a null "url" on its first load.
            fragment.setArguments(bundle);

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_speed_view_top_fragment, fragment)
                    .commit();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void addCoinListFragment() {
        try {
            // Built the same way as the web child; a failure is printed and the bottom slot stays
            // empty.
            Fragment fragment = FragmentHorizontalCoinList.class.newInstance();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_speed_view_bottom_fragment, fragment)
                    .commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
