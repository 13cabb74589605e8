/*
 * Holder with capitalized Success and Data fields, Data being a CoinNew list.
 */
package com.calneren.retrofit.response;

import com.calneren.realm.CoinNew;

import java.util.List;

public class CryptopiaMarketSummaryResponse {
    public String Success;
    public List<CoinNew> Data;
}
