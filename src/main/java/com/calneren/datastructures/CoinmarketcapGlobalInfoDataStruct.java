/*
 * Plain holder for three market-wide totals, all stored as doubles.
 */
package com.calneren.datastructures;

public class CoinmarketcapGlobalInfoDataStruct {

    public double total_market_cap_usd;

    public double total_24h_volume_usd;
    public double bitcoin_percentage_of_market_cap;

}
