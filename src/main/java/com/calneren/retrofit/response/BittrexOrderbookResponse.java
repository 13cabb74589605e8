/*
 * Plain holder pairing a success string with a single OrderBook result.
 */
package com.calneren.retrofit.response;

import com.calneren.realm.OrderBook;

public class BittrexOrderbookResponse {
    public String success;
    public OrderBook result;
}
