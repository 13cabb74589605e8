package com.calneren.listeners;

import com.calneren.realm.CoinViewAppearance;

/**
 * Hands on the coin view appearance that was chosen.
 */
public interface CoinAppearanceListener {
    void onAppearanceSelected(CoinViewAppearance appearance);
}
