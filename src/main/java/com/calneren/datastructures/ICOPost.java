/*
 * Plain holder for one posted ICO entry: the poster, links and text, start and end dates kept as
 * strings, numeric caps and counts, and the vote fields.
 */
package com.calneren.datastructures;

public class ICOPost {

    public long id;

    public long user_id;
    public String username;

    public String url;
    public String title;
    public String description;
    public String banner_url;

    public String ico_start;
    public String ico_end;
    public String whitelist_start;
    public String whitelist_end;

    public double telegram_user_count;
    public double hardcap;
    public double softcap;

    public int comment_count;
    public String date_posted;

    public int vote_count;
    public int vote;

}
