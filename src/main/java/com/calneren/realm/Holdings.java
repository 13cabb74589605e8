package com.calneren.realm;

import io.realm.RealmObject;

public class Holdings extends RealmObject {
    /**
     * Plain field, not a primary key, so ids are not enforced unique.
     */
    public long id;
    public double amount;
    public double price;
    public boolean isBuy;
    public String date;
    public String baseCurrencySid;
    public boolean baseCurrencyIsFiat;
}
