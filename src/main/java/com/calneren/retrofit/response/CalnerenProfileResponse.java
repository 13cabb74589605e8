/*
 * Holds author and comment credits, a created timestamp and a rank.
 */
package com.calneren.retrofit.response;

public class CalnerenProfileResponse {
    public int author_credits;
    public int comment_credits;
    public long created;
    public int rank;
}
