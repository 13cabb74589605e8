/*
 * Read-only access to an indexed series of epoch timestamps and prices.
 */
package com.calneren.datastructures;

public interface ChartBaseInterface {
    int getCount();
    long getEpoch(int index);
    double getPrice(int index);
}
