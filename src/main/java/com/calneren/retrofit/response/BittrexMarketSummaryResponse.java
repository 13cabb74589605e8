/*
 * Plain holder pairing a success string with a list of CoinNew results.
 */
package com.calneren.retrofit.response;

import com.calneren.realm.CoinNew;

import java.util.List;

public class BittrexMarketSummaryResponse {
    public String success;
    public List<CoinNew> result;
}
