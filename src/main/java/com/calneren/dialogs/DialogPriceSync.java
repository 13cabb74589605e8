package com.calneren.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.listeners.StringListener;

public class DialogPriceSync extends DialogFragment {

    StringListener syncListener;

    public DialogPriceSync() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_price_sync, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick void click15s() {
        selectInterval("15s");
    }

    @OnClick void click30s() {
        selectInterval("30s");
    }

    @OnClick void click1m() {
        selectInterval("1m");
    }

    @OnClick void clickOff() {
        selectInterval("off");
    }

    /**
     * The listener receives one of the literal strings "15s", "30s", "1m" or "off". It is
     * optional, and dismiss() runs whether or not one is set.
     */
    private void selectInterval(String syncInterval) {
        if(syncListener!=null)
            syncListener.onStringSelected(syncInterval);
        dismiss();
    }
}
