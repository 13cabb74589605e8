/*
 * Holds one comment with its author, text and vote fields; children starts as an empty list, so a
 * comment without replies has no null list.
 */
package com.calneren.datastructures;

import java.util.ArrayList;

public class CommentDataStruct {

    public long id;
    public long wall_id;
    public long user_id;
    public String username;
    public String maintext;
    public String date;
    public long parent_id;
    public int tier;

    public int vote_count;
    public int vote;

    public int comment_count;
    public ArrayList<CommentDataStruct> children;

    public CommentDataStruct() {
        children = new ArrayList<>();
    }
}
