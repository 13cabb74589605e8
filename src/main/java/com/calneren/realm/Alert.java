package com.calneren.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Alert extends RealmObject {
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
     * Realm needs a public no-arg constructor; new alerts start inactive with greater set.
     */
    public Alert() {
        active = false;
        greater = true;
    }
}
