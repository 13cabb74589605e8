/*
 * Stores one chart in Realm, keyed by sid: a source, a time period, a creation time and an ordered
 * list of Candle rows. It also caches min/max bounds for the candle, average and volume series.
 * The accessors pass values straight through and do no computation.
 */
package com.calneren.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Chart extends RealmObject {
    /**
     * Because sid is the key, saving a second chart with the same sid clashes with the existing
     * one instead of adding a new row.
     */
    @PrimaryKey
    public String sid;
    public String source;
    public int timePeriod;
    public long createdAt;
    public RealmList<Candle> candles;
    /**
     * The six bounds are stored values; nothing in this class derives them from candles, so code
     * that changes candles must update them as well.
     */
    public double candleMax;
    public double candleMin;
    public double averageMax;
    public double averageMin;
    public double volumeMax;
    public double volumeMin;

    public Chart() {
        // Starting with an empty list lets an unmanaged Chart take candles through add before it
        // is copied into Realm; without it, candles would be null.
        candles = new RealmList<>();
    }

    public double realmGet$averageMax() {
        return averageMax;
    }

    public double realmGet$averageMin() {
        return averageMin;
    }

    public double realmGet$candleMax() {
        return candleMax;
    }

    public double realmGet$candleMin() {
        return candleMin;
    }

    public RealmList<Candle> realmGet$candles() {
        return candles;
    }

    public long realmGet$createdAt() {
        return createdAt;
    }

    public String realmGet$sid() {
        return sid;
    }

    public String realmGet$source() {
        return source;
    }

    public int realmGet$timePeriod() {
        return timePeriod;
    }

    public double realmGet$volumeMax() {
        return volumeMax;
    }

    public double realmGet$volumeMin() {
        return volumeMin;
    }

    public void realmSet$averageMax(double averageMax) {
        this.averageMax = averageMax;
    }

    public void realmSet$averageMin(double averageMin) {
        this.averageMin = averageMin;
    }

    public void realmSet$candleMax(double candleMax) {
        this.candleMax = candleMax;
    }

    public void realmSet$candleMin(double candleMin) {
        this.candleMin = candleMin;
    }

    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void realmSet$sid(String sid) {
        this.sid = sid;
    }

    public void realmSet$source(String source) {
        this.source = source;
    }

    public void realmSet$timePeriod(int timePeriod) {
        this.timePeriod = timePeriod;
    }

    public void realmSet$volumeMax(double volumeMax) {
        this.volumeMax = volumeMax;
    }

    public void realmSet$volumeMin(double volumeMin) {
        this.volumeMin = volumeMin;
    }
}
