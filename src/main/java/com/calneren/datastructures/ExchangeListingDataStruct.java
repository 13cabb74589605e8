/*
 * Plain holder for one exchange listing record, with all fields public.
 */
package com.calneren.datastructures;

public class ExchangeListingDataStruct {
    public String exchange;
    public String date;
    public String message;
    public int addition;

    public ExchangeListingDataStruct() { }
}
