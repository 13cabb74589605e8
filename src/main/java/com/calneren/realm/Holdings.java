/*
 * Stores one holding entry in Realm: an amount and a price, a buy flag, a date, and a base
 * currency given as an id plus a fiat flag, in the same way as Alert. The accessors pass values
 * through unchanged.
 */
package com.calneren.realm;

import io.realm.RealmObject;

public class Holdings extends RealmObject {
    public long id;
    public double amount;
    public double price;
    public boolean isBuy;
    /**
     * The date is kept as free text; nothing here parses it or checks its format.
     */
    public String date;
    public String baseCurrencySid;
    public boolean baseCurrencyIsFiat;

    public double realmGet$amount() {
        return amount;
    }

    public boolean realmGet$baseCurrencyIsFiat() {
        return baseCurrencyIsFiat;
    }

    public String realmGet$baseCurrencySid() {
        return baseCurrencySid;
    }

    public String realmGet$date() {
        return date;
    }

    public long realmGet$id() {
        return id;
    }

    public boolean realmGet$isBuy() {
        return isBuy;
    }

    public double realmGet$price() {
        return price;
    }

    public void realmSet$amount(double amount) {
        this.amount = amount;
    }

    public void realmSet$baseCurrencyIsFiat(boolean baseCurrencyIsFiat) {
        this.baseCurrencyIsFiat = baseCurrencyIsFiat;
    }

    public void realmSet$baseCurrencySid(String baseCurrencySid) {
        this.baseCurrencySid = baseCurrencySid;
    }

    public void realmSet$date(String date) {
        this.date = date;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public void realmSet$isBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public void realmSet$price(double price) {
        this.price = price;
    }
}
