/*
 * Connects ExchangeListingAlertFragment to its inflated layout. The constructor looks up each
 * bound field by id and assigns it, then attaches click listeners that forward taps to the
 * fragment's three click handlers. The clicked views are kept in fields so that unbind can detach
 * their listeners later. unbind clears the target reference first, nulls every view field on the
 * fragment and removes the listeners, so a second call does nothing.
 */
package com.calneren.alerts.exchangelisting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class ExchangeListingAlertFragment_ViewBinding implements Unbinder {
    private ExchangeListingAlertFragment target;

    /**
     * Kept only so that unbind can remove the listener set on this view.
     */
    private View selectAllView;

    private View saveButtonView;

    private View selectExchangesButtonView;

    public ExchangeListingAlertFragment_ViewBinding(final ExchangeListingAlertFragment target, View source) {
        this.target = target;

        View view;
        target.binanceCB = Utils.findRequiredViewAsType(source, R.id.fragment_exchange_listing_alerts_binance_cb, "field 'binanceCB'", CheckBox.class);
        target.bittrexCB = Utils.findRequiredViewAsType(source, R.id.fragment_exchange_listing_alerts_bittrex_cb, "field 'bittrexCB'", CheckBox.class);
        target.poloniexCB = Utils.findRequiredViewAsType(source, R.id.fragment_exchange_listing_alerts_poloniex_cb, "field 'poloniexCB'", CheckBox.class);
        target.kucoinCB = Utils.findRequiredViewAsType(source, R.id.fragment_exchange_listing_alerts_kucoin_cb, "field 'kucoinCB'", CheckBox.class);
        target.bitfinexCB = Utils.findRequiredViewAsType(source, R.id.fragment_exchange_listing_alerts_bitfinex_cb, "field 'bitfinexCB'", CheckBox.class);
        target.hitbtcCB = Utils.findRequiredViewAsType(source, R.id.fragment_exchange_listing_alerts_hitbtc_cb, "field 'hitbtcCB'", CheckBox.class);
        target.cryptopiaCB = Utils.findRequiredViewAsType(source, R.id.fragment_exchange_listing_alerts_cryptopia_cb, "field 'cryptopiaCB'", CheckBox.class);
        target.okexCB = Utils.findRequiredViewAsType(source, R.id.fragment_exchange_listing_alerts_okex_cb, "field 'okexCB'", CheckBox.class);
        target.selectExchangesLL = Utils.findRequiredViewAsType(source, R.id.fragment_exchange_listing_select_exchanges_drop_down_ll, "field 'selectExchangesLL'", LinearLayout.class);
        target.premiumOverlayLL = Utils.findRequiredViewAsType(source, R.id.fragment_exchange_listing_alerts_premium_overlay, "field 'premiumOverlayLL'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_exchange_listing_alerts_recyclerview, "field 'recyclerView'", RecyclerView.class);
        // Click targets are looked up as plain views, not cast to a type. The select-all handler
        // is passed the clicked view so it can read its checked state.
        view = Utils.findRequiredView(source, R.id.fragment_exchange_listing_alerts_select_all_cb, "method 'onClickSelectAll'");
        selectAllView = view;
        // DebouncingOnClickListener forwards a tap to doClick and ignores further clicks until its
        // re-enable, posted to the main thread, has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSelectAll(v);
            }
        });
        // The save handler takes no arguments, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.fragment_exchange_listing_alerts_save_button, "method 'onClickSaveButton'");
        saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSaveButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_exchange_listing_select_exchanges_button, "method 'onClickSelectExchangesButton'");
        selectExchangesButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSelectExchangesButton();
            }
        });
    }

    /**
     * Clearing target before anything else makes repeated calls return early. The three view
     * fields are then used without null checks, which holds because the constructor always sets
     * all of them.
     */
    @Override
    public void unbind() {
        ExchangeListingAlertFragment target = this.target;
        if (target == null) return;
        this.target = null;

        target.binanceCB = null;
        target.bittrexCB = null;
        target.poloniexCB = null;
        target.kucoinCB = null;
        target.bitfinexCB = null;
        target.hitbtcCB = null;
        target.cryptopiaCB = null;
        target.okexCB = null;
        target.selectExchangesLL = null;
        target.premiumOverlayLL = null;
        target.recyclerView = null;

        // The anonymous listeners hold the fragment through the captured target. Removing them
        // means these views no longer keep the fragment reachable.
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        selectExchangesButtonView.setOnClickListener(null);
        selectExchangesButtonView = null;
    }
}
