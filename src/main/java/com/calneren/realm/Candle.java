/*
 * Holds one price candle (open, high, low, close, average, volume and time) as a Realm row. Its
 * accessors read or write the fields unchanged, with no checks between values.
 */
package com.calneren.realm;

import io.realm.RealmObject;

/**
 * There is no primary key, so every saved Candle is its own row; Chart keeps them in order through
 * its candles list.
 */
public class Candle extends RealmObject {
    public double mAverage;
    public double mClose;
    public double mHigh;
    public double mLow;
    public double mOpen;
    public long mTime;
    public double mVolume;

    public double realmGet$mAverage() {
        return mAverage;
    }

    public double realmGet$mClose() {
        return mClose;
    }

    public double realmGet$mHigh() {
        return mHigh;
    }

    public double realmGet$mLow() {
        return mLow;
    }

    public double realmGet$mOpen() {
        return mOpen;
    }

    public long realmGet$mTime() {
        return mTime;
    }

    public double realmGet$mVolume() {
        return mVolume;
    }

    public void realmSet$mAverage(double mAverage) {
        this.mAverage = mAverage;
    }

    public void realmSet$mClose(double mClose) {
        this.mClose = mClose;
    }

    public void realmSet$mHigh(double mHigh) {
        this.mHigh = mHigh;
    }

    public void realmSet$mLow(double mLow) {
        this.mLow = mLow;
    }

    public void realmSet$mOpen(double mOpen) {
        this.mOpen = mOpen;
    }

    public void realmSet$mTime(long mTime) {
        this.mTime = mTime;
    }

    public void realmSet$mVolume(double mVolume) {
        this.mVolume = mVolume;
    }
}
