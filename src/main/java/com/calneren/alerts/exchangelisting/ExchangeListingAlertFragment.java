/*
 * Lets the user choose which exchanges to get listing alerts for, and shows the listings fetched
 * for them. onCreateView binds the views, shows a premium overlay unless the stored preference
 * marks a platinum user, collapses the exchange picker and sets up an empty list. It then starts
 * two independent requests: one ticks the boxes for exchanges already subscribed, and the other
 * fills the list. Both requests run on an IO thread and deliver results on the main thread,
 * because they touch views. Saving sends the ticked exchanges as a JSON array and, on success,
 * collapses the picker and reloads the listings.
 */
package com.calneren.alerts.exchangelisting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.adapters.ExchangeListingsAdapter;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.PrefsStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangeListingAlertFragment extends Fragment {
    /**
     * Created in onCreateView before any fetch starts. loadListings changes this adapter's items
     * in place, so the adapter must exist before that method runs.
     */
    ExchangeListingsAdapter listingsAdapter;

    /**
     * Eight exchange boxes. The keys read in onCreateView, the select-all handler and the save
     * handler each list all eight, so adding an exchange means touching all three.
     */
    @BindView(R.id.fragment_exchange_listing_alerts_binance_cb) CheckBox binanceCB;
    @BindView(R.id.fragment_exchange_listing_alerts_bittrex_cb) CheckBox bittrexCB;
    @BindView(R.id.fragment_exchange_listing_alerts_poloniex_cb) CheckBox poloniexCB;
    @BindView(R.id.fragment_exchange_listing_alerts_kucoin_cb) CheckBox kucoinCB;
    @BindView(R.id.fragment_exchange_listing_alerts_bitfinex_cb) CheckBox bitfinexCB;
    @BindView(R.id.fragment_exchange_listing_alerts_hitbtc_cb) CheckBox hitbtcCB;
    @BindView(R.id.fragment_exchange_listing_alerts_cryptopia_cb) CheckBox cryptopiaCB;
    @BindView(R.id.fragment_exchange_listing_alerts_okex_cb) CheckBox okexCB;

    @BindView(R.id.fragment_exchange_listing_select_exchanges_drop_down_ll) LinearLayout selectExchangesLL;
    @BindView(R.id.fragment_exchange_listing_alerts_premium_overlay) LinearLayout premiumOverlayLL;


    @BindView(R.id.fragment_exchange_listing_alerts_recyclerview) RecyclerView recyclerView;



    public ExchangeListingAlertFragment() { /* REQUIRED EMPTY CONSTRUCTOR */}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_listing_alert, container, false);
        ButterKnife.bind(this, view);

        // The overlay visibility is set in both branches, so its state never depends on the layout
        // default.
        if(PrefsStore.getPlatinumUser(getContext()))
            premiumOverlayLL.setVisibility(View.GONE);
        else
            premiumOverlayLL.setVisibility(View.VISIBLE);

        // The exchange picker starts collapsed; the select exchanges button toggles it open and
        // closed.
        selectExchangesLL.setVisibility(View.GONE);

        // Starts empty so the list can draw before the listings response arrives.
        listingsAdapter = new ExchangeListingsAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(com.facebook.FacebookSdk.getApplicationContext()));
        recyclerView.setAdapter(listingsAdapter);

        ApiClient
                .getInstance(getContext())
                .getSubscribedExchanges(getContext())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                        // response.data is parsed as a JSON object holding one integer per
                        // exchange key. A value of 1 ticks that box, and any other value leaves it
                        // as inflated, so boxes are only ever ticked here, never cleared. getInt
                        // throws on a missing key, which stops the boxes after it from being set.
                        JSONObject subscribedExchanges = new JSONObject(response.data);
                        // SET DATA
                        if (subscribedExchanges.getInt("binance") == 1)
                            binanceCB.setChecked(true);
                        if (subscribedExchanges.getInt("bittrex") == 1)
                            bittrexCB.setChecked(true);
                        if (subscribedExchanges.getInt("poloniex") == 1)
                            poloniexCB.setChecked(true);
                        if (subscribedExchanges.getInt("cryptopia") == 1)
                            cryptopiaCB.setChecked(true);
                        if (subscribedExchanges.getInt("hitbtc") == 1)
                            hitbtcCB.setChecked(true);
                        if (subscribedExchanges.getInt("kucoin") == 1)
                            kucoinCB.setChecked(true);
                        if (subscribedExchanges.getInt("bitfinex") == 1)
                            bitfinexCB.setChecked(true);
                        if (subscribedExchanges.getInt("okex") == 1)
                            okexCB.setChecked(true);
                }, throwable -> {
                    // Failures are only logged. The boxes stay as inflated and the user sees no
                    // message.
                    throwable.printStackTrace();
                });

        // Runs alongside the subscription request rather than after it; neither request waits for
        // the other.
        loadListings();

        return view;
    }




    /**
     * Fetches the listings and changes the adapter's own items list in place: it clears the list,
     * adds every entry from the response, then redraws all rows. An empty response leaves the list
     * empty, and an error leaves the previous items showing.
     */
    private void loadListings(){
        ApiClient
                .getInstance(getContext())
                .fetchExchangeListings(getContext())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(listingsResponse -> {
                        listingsAdapter.items.clear();
                        listingsAdapter.items.addAll(listingsResponse);
                        listingsAdapter.notifyDataSetChanged();

                    }, throwable -> {
                        throwable.printStackTrace();
                    });
    }




    /**
     * Copies the select-all box's new checked state to all eight exchange boxes. Nothing is sent
     * until save is pressed.
     */
    @OnClick(R.id.fragment_exchange_listing_alerts_select_all_cb)
    void onClickSelectAll(View view){
        boolean selectAll = ((CheckBox)view).isChecked();
        binanceCB.setChecked(selectAll);
        bittrexCB.setChecked(selectAll);
        poloniexCB.setChecked(selectAll);
        cryptopiaCB.setChecked(selectAll);
        kucoinCB.setChecked(selectAll);
        bitfinexCB.setChecked(selectAll);
        hitbtcCB.setChecked(selectAll);
        okexCB.setChecked(selectAll);
    }

    /**
     * Collects the keys of the ticked boxes in a fixed order and sends them as a JSON array
     * string. Two ticked boxes give a two-element array, and none ticked still sends "[]".
     */
    @OnClick(R.id.fragment_exchange_listing_alerts_save_button)
    void onClickSaveButton(){
        ArrayList<String> exchanges = new ArrayList<>();

        if(binanceCB.isChecked())
            exchanges.add("binance");
        if(bittrexCB.isChecked())
            exchanges.add("bittrex");
        if(poloniexCB.isChecked())
            exchanges.add("poloniex");
        if(cryptopiaCB.isChecked())
            exchanges.add("cryptopia");
        if(kucoinCB.isChecked())
            exchanges.add("kucoin");
        if(bitfinexCB.isChecked())
            exchanges.add("bitfinex");
        if(hitbtcCB.isChecked())
            exchanges.add("hitbtc");
        if(okexCB.isChecked())
            exchanges.add("okex");

        JSONArray array = new JSONArray(exchanges);

        ApiClient
                .getInstance(getContext())
                .subscribeToExchanges(getContext(), array.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // On success the picker collapses and the listings are fetched again.
                    // Otherwise the returned message is shown in a short toast and the picker
                    // stays open.
                    if(response.status) {
                        selectExchangesLL.setVisibility(View.GONE);
                        loadListings();
                    }
                    else
                        Toast.makeText(getContext(), response.message, Toast.LENGTH_SHORT).show();
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Toggles the picker. Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE.
     */
    @OnClick(R.id.fragment_exchange_listing_select_exchanges_button)
    void onClickSelectExchangesButton(){
        if(selectExchangesLL.getVisibility() == View.VISIBLE)
            selectExchangesLL.setVisibility(View.GONE);
        else
            selectExchangesLL.setVisibility(View.VISIBLE);
    }



}
