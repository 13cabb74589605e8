/*
 * Plain holder for one chat message; the constructor fills id, author and text, and leaves date,
 * image and rank at their defaults.
 */
package com.calneren.datastructures;

public class ChatroomPost {
    public long id;
    public long user_id;
    public String username;
    public String message;

    public String date;
    public int image;

    public int rank;

    public ChatroomPost(long id, String username, long user_id, String message) {
        this.id = id;
        this.username = username;
        this.user_id = user_id;
        this.message = message;
    }
}
