/*
 * Holds one price and quantity pair, both as doubles.
 */
package com.calneren.retrofit.response;

public class OrderBookItem {
    public double price;
    public double quantity;
}
