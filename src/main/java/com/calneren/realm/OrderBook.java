/*
 * Holds one source's order book and sums the quantities on each side into bidSum and askSum as
 * BigDecimal.
 */
package com.calneren.realm;

import com.calneren.retrofit.response.OrderBookItem;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderBook
{
    public String source;
    public BigDecimal bidSum = new BigDecimal(0);
    public BigDecimal askSum = new BigDecimal(0);
    public ArrayList<OrderBookItem> buy = new ArrayList<>();
    public ArrayList<OrderBookItem> sell = new ArrayList<>();

    /**
     * Adds to the current sums without resetting them first, so a second call counts every item
     * again.
     */
    public void calculateTotals()
    {
        for (OrderBookItem orderBookItem : buy)
        {
            bidSum = bidSum.add(new BigDecimal(orderBookItem.quantity));
        }

        for (OrderBookItem orderBookItem : sell)
        {
            askSum = askSum.add(new BigDecimal(orderBookItem.quantity));
        }
    }
}
