/*
 * Plain holder pairing a success string with a list of Candle results.
 */
package com.calneren.retrofit.response;

import com.calneren.realm.Candle;

import java.util.ArrayList;

public class BittrexChartResponse {
    public String success;
    public ArrayList<Candle> result;
}
