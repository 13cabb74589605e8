/*
 * Plain holder for one news item; the constructor leaves every field at its default.
 */
package com.calneren.datastructures;

public class NewsItemDataStruct {
    public long id;
    public String title;
    public String url;
    public String sitename;
    public String date;
    public String symbol;
    public String description;

    public NewsItemDataStruct() {

    }
}
