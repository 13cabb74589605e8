/*
 * Holds one poll option: its id, its label text and its tally.
 */
package com.calneren.datastructures;

public class PollItemDataStruct {

    public long id;
    public String vote;
    public int tally;

}
