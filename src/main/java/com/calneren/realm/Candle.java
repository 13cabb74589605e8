package com.calneren.realm;

import io.realm.RealmObject;

/**
 * One entry of Chart.candles, holding open, high, low, close, average and volume.
 */
public class Candle extends RealmObject {
    public double mAverage;
    public double mClose;
    public double mHigh;
    public double mLow;
    public double mOpen;
    public long mTime;
    public double mVolume;
}
