/*
 * Holds time, market cap, price and volume series as four lists, each created empty by the
 * constructor so callers can append at once.
 */
package com.calneren.datastructures;

import java.util.ArrayList;

public class CoinCapHistoryData {

    public ArrayList<Long> TIME;
    public ArrayList<Float> MARKETCAP;
    public ArrayList<Float> PRICE;
    public ArrayList<Float> VOLUME;

    public CoinCapHistoryData() {
        TIME = new ArrayList<>();
        MARKETCAP = new ArrayList<>();
        PRICE = new ArrayList<>();
        VOLUME = new ArrayList<>();
    }
}
