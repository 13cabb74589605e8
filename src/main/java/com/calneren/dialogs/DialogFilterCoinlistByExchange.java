/*
 * Shows four exchange choices and reports the picked one to an optional listener as an int code
 * from 0 to 3, then closes. Each click handler passes its constant to notifyExchange.
 */
package com.calneren.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.listeners.IndexListener;

public class DialogFilterCoinlistByExchange extends DialogFragment {
    /**
     * These are the codes handed to onIndexSelected. The none button gives 0, and the other three
     * buttons give 1, 2 and 3 in the order declared.
     */
    public static int EXCHANGE_NONE = 0;
    public static int EXCHANGE_POLONIEX = 1;
    public static int EXCHANGE_BITTREX = 2;
    public static int EXCHANGE_SHAPESHIFT = 3;

    IndexListener exchangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_filter_coinlist, container, false);
        ButterKnife.bind(this, view);

        return view;
    }
    @OnClick
    void noneClick() {
        notifyExchange(EXCHANGE_NONE);
    }
    @OnClick
    void poloniexClick() {
        notifyExchange(EXCHANGE_POLONIEX);
    }
    @OnClick
    void bittrexClick() {
        notifyExchange(EXCHANGE_BITTREX);
    }
    @OnClick
    void shapeshiftClick() {
        notifyExchange(EXCHANGE_SHAPESHIFT);
    }

    /**
     * With no listener set, a click only closes the dialog.
     */
    private void notifyExchange(int type) {
        if (exchangeListener != null) {
            exchangeListener.onIndexSelected(type);
        }
        dismiss();
    }
}
