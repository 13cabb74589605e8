package com.calneren.realm;

import io.realm.RealmObject;

public class Fiat extends RealmObject {
    public String name;
    /**
     * No primary key, so several rows may share one symbol.
     */
    public double rate;
    public String symbol;
}
