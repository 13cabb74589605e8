/*
 * Plain holder for one event entry; the constructor leaves every field at its default.
 */
package com.calneren.datastructures;

public class EventDataStruct {

    public long id;
    public String symbol;
    public String username;
    public String date;
    public String title;
    public String url;

    public EventDataStruct() {

    }
}
