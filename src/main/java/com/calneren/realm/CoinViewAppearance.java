/*
 * Stores which parts of a coin's price info are shown, as six Realm-persisted flags read and
 * written through plain accessors.
 */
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
     * All six flags are set here because Java would otherwise leave every boolean false, which
     * would hide every section on a new instance.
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

    public boolean realmGet$change() {
        return change;
    }

    public boolean realmGet$market_cap() {
        return market_cap;
    }

    public boolean realmGet$price_source() {
        return price_source;
    }

    public boolean realmGet$secondary_price() {
        return secondary_price;
    }

    public boolean realmGet$volume() {
        return volume;
    }

    public boolean realmGet$volume_mcap() {
        return volume_mcap;
    }

    public void realmSet$change(boolean change) {
        this.change = change;
    }

    public void realmSet$market_cap(boolean market_cap) {
        this.market_cap = market_cap;
    }

    public void realmSet$price_source(boolean price_source) {
        this.price_source = price_source;
    }

    public void realmSet$secondary_price(boolean secondary_price) {
        this.secondary_price = secondary_price;
    }

    public void realmSet$volume(boolean volume) {
        this.volume = volume;
    }

    public void realmSet$volume_mcap(boolean volume_mcap) {
        this.volume_mcap = volume_mcap;
    }
}
