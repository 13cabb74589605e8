/*
 * Stores a fiat currency in Realm, keyed by symbol, with a name and a rate read through getters.
 */
package com.calneren.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Fiat extends RealmObject {
    public String name;
    public double rate;
    @PrimaryKey
    public String symbol;

    public String realmGet$name() {
        return name;
    }

    public double realmGet$rate() {
        return rate;
    }

    public String realmGet$symbol() {
        return symbol;
    }
}
