/*
 * Shows a coin's header (icon, name, symbol, rank and prices) and hosts one child fragment in a
 * frame below it: the info page (FragmentCoinTwoView), the charts page (FragmentCoinFourView) or
 * the coin's wall. The coin is found in Realm by the "sid" argument; onResume points the shared
 * fragmentCoin list at it and refreshes the header whenever that list changes. The info and charts
 * radio buttons store the choice in preferences and swap the child, while the forums button swaps
 * in the wall. refresh reloads the icon and recreates the selected child.
 */
package com.calneren.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.imageloading.GlideApp;
import com.calneren.realm.CoinNew;
import com.calneren.realm.RealmHelper;
import com.calneren.util.NumberFormatter;
import com.calneren.util.PrefsStore;
import com.calneren.wall.FragmentWall;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;

public class FragmentCoinMain extends Fragment {
    @BindView(R.id.fragment_coin_main_icon)
    ImageView coinIcon;
    @BindView(R.id.fragment_coin_main_coinname)
    TextView name;
    @BindView(R.id.fragment_coin_main_rank)
    TextView rank;
    @BindView(R.id.fragment_coin_main_symbol)
    TextView symbol;
    @BindView(R.id.fragment_coin_main_price)
    TextView priceTV;
    @BindView(R.id.fragment_coin_main_price_btc)
    TextView price_BTC_TV;
    @BindView(R.id.fragment_coin_main_price_symbol_tv)
    TextView price_symbol_TV;
    @BindView(R.id.fragment_coin_fragment_frame)
    FrameLayout fragmentFrame;
    @BindView(R.id.fragment_coin_main_info_radio_button)
    RadioButton radioButtonInfo;
    @BindView(R.id.fragment_coin_main_all_charts_radio_button)
    RadioButton radioButtonCharts;
    CoinNew coin;
    RealmList<CoinNew> coinResults;
    /**
     * Default id used when there are no arguments; coin then stays null.
     */
    String coinSid = "bitcoin";
    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin_main, container, false);

        ButterKnife.bind(this, view);

        realm = Realm.getDefaultInstance();
        Bundle bundle = getArguments();
        if (bundle != null) {
            coinSid = bundle.getString("sid");
            bundle.getString("exchange");
            coin = realm.where(CoinNew.class)
                    .equalTo("sid", coinSid)
                    .findFirst();
        }

        loadCoinIcon();
        // Chooses the child from the radio button's current checked state.
        showSelectedFragment();

        return view;
    }

    @OnClick(R.id.fragment_coin_forums_radio_button)
    void onClickForums() {
        try {
            // Created by reflection, so instantiation errors are caught and printed and the frame
            // keeps its current child.
            Fragment forumsFragment = FragmentWall.class.newInstance();

            Bundle args = new Bundle();
            args.putString("sid", coinSid);
            forumsFragment.setArguments(args);

            // replace removes whatever child the frame holds, so the wall takes the place of the
            // info or charts page.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_coin_fragment_frame, forumsFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.fragment_coin_main_info_radio_button, R.id.fragment_coin_main_all_charts_radio_button})
    void onClickToggleView() {
        // Stores true when the info page is chosen, false for charts.
        if (radioButtonInfo.isChecked()) {
            PrefsStore.setCoinTwoView(getContext(), true);
        } else {
            PrefsStore.setCoinTwoView(getContext(), false);
        }

        showSelectedFragment();
    }

    private void showSelectedFragment() {
        // Only "sid" is passed, so FragmentCoinFourView gets no "exchange" and leaves its spinner
        // on the first exchange.
        Class<?> fragmentClass = radioButtonInfo.isChecked() ? FragmentCoinTwoView.class : FragmentCoinFourView.class;
        try {
            Fragment selectedFragment = (Fragment) fragmentClass.newInstance();

            Bundle args = new Bundle();
            args.putString("sid", coinSid);
            selectedFragment.setArguments(args);

            // Every call builds a new child and replaces the old one, so the child's state starts
            // over.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_coin_fragment_frame, selectedFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared fragmentCoin list to hold only this coin; FragmentCoinFourView, shown
        // as a child here, does the same with its own coin in its onResume.
        realm.beginTransaction();
        coinResults = RealmHelper.getRealmGlobals(realm).realmGet$fragmentCoin();
        coinResults.clear();
        coinResults.add(coin);
        realm.commitTransaction();
        coinResults.addChangeListener(new RealmChangeListener<RealmList<CoinNew>>() {
            @Override
            public void onChange(RealmList<CoinNew> coins) {
                // trigger a refresh of coin data
                updateCoinViews();
            }
        });

        // set the first time
        updateCoinViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the header listener while paused; onResume adds a new one.
        coinResults.removeAllChangeListeners();
    }

    private void updateCoinViews() {
        name.setText(coin.realmGet$name());
        symbol.setText("(" + coin.realmGet$symbol() + ")");
        price_BTC_TV.setText(NumberFormatter.formatEightDecimals(coin.realmGet$price_btc()));
        // A rank of 0 or less counts as unranked and is shown blank; rank 3 shows "#3".
        if (coin.realmGet$rank() > 0) {
            rank.setText("#" + coin.realmGet$rank());
        } else {
            rank.setText("");
        }
        // When the base currency is "bitcoin", the main price line is shown in USD, converted from
        // the BTC price, since the BTC price already has its own line.
        if (PrefsStore.getBaseCurrencySymbol(getContext()).equals("bitcoin")) {
            priceTV.setText(NumberFormatter.convertAndFormat("USD", true, coin.realmGet$price_btc(), PrefsStore.getPriceForce8Digits(getContext())));
            price_symbol_TV.setText("USD : ");
        } else {
            // Any other base currency gets the BTC price converted to it; a fiat base is labelled
            // with its symbol, a coin base with the symbol of the coin whose sid equals the stored
            // base currency.
            priceTV.setText(NumberFormatter.convertAndFormat(PrefsStore.getBaseCurrencySymbol(getContext()), PrefsStore.getBaseCurrencyIsFiat(getContext()), coin.realmGet$price_btc(), PrefsStore.getPriceForce8Digits(getContext())));
            if (PrefsStore.getBaseCurrencyIsFiat(getContext())) {
                price_symbol_TV.setText(PrefsStore.getBaseCurrencySymbol(getContext()) + " : ");
            } else {
                // This lookup expects a stored coin with that sid.
                price_symbol_TV.setText(realm.where(CoinNew.class)
                        .equalTo("sid", PrefsStore.getBaseCurrencySymbol(getContext()))
                        .findFirst().realmGet$symbol() + " : ");
            }
        }
    }

    private void loadCoinIcon() {
        // Fills the header here too, so the texts show before onResume's first update.
        updateCoinViews();
        // The icon URL is built from the coin's sid, with the placeholder shown until the image
        // loads.
        GlideApp.with(getContext())
                .load("https://www.coinsite.example/img/coins/" + coinSid + ".png")
                .placeholderId(R.mipmap.ic_coin_any)
                .into(coinIcon);
    }

    public void refresh() {
        // Refills the header, reloads the icon and recreates the selected child.
        loadCoinIcon();

        showSelectedFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the Realm.getDefaultInstance call in onCreateView.
        realm.close();
    }
}
