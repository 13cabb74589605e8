/*
 * Plain holder for a donation entry's name, symbol and address, all set by the constructor.
 */
package com.calneren.datastructures;

public class DonateItemDataStruct {

    public String name;
    public String symbol;
    public String address;

    public DonateItemDataStruct(String name, String symbol, String address) {
        this.symbol = symbol;
        this.name = name;
        this.address = address;
    }

}
