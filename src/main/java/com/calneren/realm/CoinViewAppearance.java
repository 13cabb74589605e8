package com.calneren.realm;

import io.realm.RealmObject;

public class CoinViewAppearance extends RealmObject {
    public boolean change;
    public boolean market_cap;
    public boolean price_source;
    public boolean secondary_price;
    public boolean volume;
    public boolean volume_mcap;

    /**
     * Realm also uses this no-arg constructor, so every new instance starts with all details
     * shown.
     */
    public CoinViewAppearance() {
        // Set coin price info to be visible by default
        price_source = true;
        secondary_price = true;
        market_cap = true;
        volume = true;
        volume_mcap = true;
        change = true;
    }
}
