/*
 * Reuses DialogSelectCoin's view with a new title and adds a General button at index 1 of the
 * root, which sends "" through the same listener the coin rows use. Both setters just call
 * setCoinSelectedListener.
 */
package com.calneren.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calneren.listeners.StringListener;

/**
 * Coin picker for forum categories: a coin row gives its sid, the added General button gives "".
 */
public class GeneralCategoryDialog extends DialogSelectCoin {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleTV.setText("Select A Category");
        Button generalButton = new Button(getContext());
        generalButton.setText("General");
        generalButton.setOnClickListener(v -> {
            // A listener must be set before this button is tapped, since it is called without a
            // check.
            coinSelectedListener.onStringSelected("");
            dismiss();
        });
        ((ViewGroup) view).addView(generalButton, 1);
        return view;
    }

    public void setStringListener(StringListener listener) {
        setCoinSelectedListener(listener);
    }

    public void setListener(StringListener listener) {
        setCoinSelectedListener(listener);
    }
}
