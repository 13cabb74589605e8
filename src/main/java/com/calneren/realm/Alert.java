/*
 * Stores a price alert in Realm. Each alert ties a CoinNew to a numeric threshold, a direction
 * flag and a base currency, given as a currency id plus a fiat flag. The public fields are read
 * and written through matching realmGet$/realmSet$ accessors that simply pass the value through,
 * with no checks.
 */
package com.calneren.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Alert extends RealmObject {
    /**
     * Realm refuses a second Alert with the same id on insert, so the caller must choose unique
     * ids; server_id is a separate value with no uniqueness rule.
     */
    @PrimaryKey
    public int id;
    public long server_id;

    public boolean active;

    public CoinNew coin;

    public double threshold;
    public boolean greater;
    public boolean baseCurrencyIsFiat;
    public String baseCurrencySid;

    /**
     * Java would default both booleans to false, so greater must be set here for a new alert to
     * start with greater true while staying inactive.
     */
    public Alert() {
        active = false;
        greater = true;
    }

    public boolean realmGet$active() {
        return active;
    }

    public boolean realmGet$baseCurrencyIsFiat() {
        return baseCurrencyIsFiat;
    }

    public String realmGet$baseCurrencySid() {
        return baseCurrencySid;
    }

    public CoinNew realmGet$coin() {
        return coin;
    }

    public boolean realmGet$greater() {
        return greater;
    }

    public int realmGet$id() {
        return id;
    }

    public long realmGet$server_id() {
        return server_id;
    }

    public double realmGet$threshold() {
        return threshold;
    }

    public void realmSet$active(boolean active) {
        this.active = active;
    }

    public void realmSet$baseCurrencyIsFiat(boolean baseCurrencyIsFiat) {
        this.baseCurrencyIsFiat = baseCurrencyIsFiat;
    }

    public void realmSet$baseCurrencySid(String baseCurrencySid) {
        this.baseCurrencySid = baseCurrencySid;
    }

    public void realmSet$coin(CoinNew coin) {
        this.coin = coin;
    }

    public void realmSet$greater(boolean greater) {
        this.greater = greater;
    }

    public void realmSet$server_id(long server_id) {
        this.server_id = server_id;
    }

    public void realmSet$threshold(double threshold) {
        this.threshold = threshold;
    }
}
