/*
 * Connects FragmentCoinMain to its layout. The constructor finds the header views, the child frame
 * and both radio buttons by id and assigns them to the fragment's fields. It also attaches click
 * listeners that send the info and charts buttons to onClickToggleView and the forums button to
 * onClickForums. unbind reverses this in one call, nulling the fields and detaching the three
 * listeners.
 */
package com.calneren.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class FragmentCoinMain_ViewBinding implements Unbinder {
    private FragmentCoinMain target;

    /**
     * Views kept only so unbind can detach their click listeners.
     */
    private View infoRadioView;
    private View chartsRadioView;
    private View forumsView;

    public FragmentCoinMain_ViewBinding(final FragmentCoinMain target, View source) {
        this.target = target;

        View view;
        target.name = Utils.findRequiredViewAsType(source, R.id.fragment_coin_main_coinname, "field 'name'", TextView.class);
        target.rank = Utils.findRequiredViewAsType(source, R.id.fragment_coin_main_rank, "field 'rank'", TextView.class);
        target.symbol = Utils.findRequiredViewAsType(source, R.id.fragment_coin_main_symbol, "field 'symbol'", TextView.class);
        target.price_symbol_TV = Utils.findRequiredViewAsType(source, R.id.fragment_coin_main_price_symbol_tv, "field 'price_symbol_TV'", TextView.class);
        target.priceTV = Utils.findRequiredViewAsType(source, R.id.fragment_coin_main_price, "field 'priceTV'", TextView.class);
        target.price_BTC_TV = Utils.findRequiredViewAsType(source, R.id.fragment_coin_main_price_btc, "field 'price_BTC_TV'", TextView.class);
        target.coinIcon = Utils.findRequiredViewAsType(source, R.id.fragment_coin_main_icon, "field 'coinIcon'", ImageView.class);
        target.fragmentFrame = Utils.findRequiredViewAsType(source, R.id.fragment_coin_fragment_frame, "field 'fragmentFrame'", FrameLayout.class);
        // Fetched once as a plain View for the listener, then cast for the fragment field;
        // castView throws if the view is not a RadioButton.
        view = Utils.findRequiredView(source, R.id.fragment_coin_main_info_radio_button, "field 'radioButtonInfo' and method 'onClickToggleView'");
        target.radioButtonInfo = Utils.castView(view, R.id.fragment_coin_main_info_radio_button, "field 'radioButtonInfo'", RadioButton.class);
        infoRadioView = view;
        // Both radio buttons call the same handler, which reads radioButtonInfo to tell which one
        // was chosen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToggleView();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_coin_main_all_charts_radio_button, "field 'radioButtonCharts' and method 'onClickToggleView'");
        target.radioButtonCharts = Utils.castView(view, R.id.fragment_coin_main_all_charts_radio_button, "field 'radioButtonCharts'", RadioButton.class);
        chartsRadioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToggleView();
            }
        });
        // The forums button only gets a listener; it has no field on the fragment.
        view = Utils.findRequiredView(source, R.id.fragment_coin_forums_radio_button, "method 'onClickForums'");
        forumsView = view;
        // Debouncing drops rapid repeat clicks, limiting repeated replacement of the child
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickForums();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentCoinMain target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.name = null;
        target.rank = null;
        target.symbol = null;
        target.price_symbol_TV = null;
        target.priceTV = null;
        target.price_BTC_TV = null;
        target.coinIcon = null;
        target.fragmentFrame = null;
        target.radioButtonInfo = null;
        target.radioButtonCharts = null;

        // Listeners are removed after the fields are cleared, using the views the constructor
        // saved.
        infoRadioView.setOnClickListener(null);
        infoRadioView = null;
        chartsRadioView.setOnClickListener(null);
        chartsRadioView = null;
        forumsView.setOnClickListener(null);
        forumsView = null;
    }
}
