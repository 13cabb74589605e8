package com.calneren.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Chart extends RealmObject {
    public String sid;
    public String source;
    public int timePeriod;
    public long createdAt;
    public RealmList<Candle> candles;
    public double candleMax;
    public double candleMin;
    public double averageMax;
    public double averageMin;
    public double volumeMax;
    public double volumeMin;

    /**
     * The candle list starts empty rather than null, so callers can append directly.
     */
    public Chart() {
        candles = new RealmList<>();
    }
}
