/*
 * Pairs a priceSource string with a CoinNew list that starts empty rather than null.
 */
package com.calneren.retrofit.response;

import com.calneren.realm.CoinNew;

import java.util.ArrayList;
import java.util.List;

public class PriceSourceCoinArrayPair {
    public String priceSource;

    public List<CoinNew> coins = new ArrayList<>();
}
