/*
 * Offers six sort buttons and reports the chosen index to an optional IndexListener before
 * dismissing. Each @OnClick method passes one SORT_ constant to notifySortSelected.
 * DialogSelectCoin stores that index as sortMode and maps it to a Realm field name.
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

public class DialogSortCoinlist extends DialogFragment {

    /**
     * These integers are the values sent to onIndexSelected and compared in
     * DialogSelectCoin.reloadCoins, so changing one changes which field that list sorts by.
     */
    public static int SORT_MARKETCAP = 0;
    public static int SORT_PRICE = 1;
    public static int SORT_CHANGE = 2;
    public static int SORT_AGE = 3;
    public static int SORT_VOLUME = 4;
    public static int SORT_AVAILABLE_SUPPLY = 5;
    public static int SORT_VOL_MCAP_RATIO = 6;
    public static int SORT_ARBITRAGE = 7;

    IndexListener sortListener;

    public DialogSortCoinlist() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_sort_coinlist, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Each handler sends a fixed index: the price button sends 1, and the available-supply button
     * sends 5.
     */
    @OnClick void marketcap() {
        notifySortSelected(SORT_MARKETCAP);
    }

    @OnClick void price() {
        notifySortSelected(SORT_PRICE);
    }

    @OnClick void change() {
        notifySortSelected(SORT_CHANGE);
    }

    @OnClick void age() {
        notifySortSelected(SORT_AGE);
    }

    @OnClick void volume() {
        notifySortSelected(SORT_VOLUME);
    }

    @OnClick void availableSupply() {
        notifySortSelected(SORT_AVAILABLE_SUPPLY);
    }

    /**
     * sortListener is optional, and dismiss() runs either way.
     */
    private void notifySortSelected(int sortIndex) {
        if (sortListener != null) {
            sortListener.onIndexSelected(sortIndex);
        }
        dismiss();
    }

    /**
     * Call before show(); with no listener set, a tap only dismisses.
     */
    public void setSortListener(IndexListener sortListener) {
        this.sortListener = sortListener;
    }
}
