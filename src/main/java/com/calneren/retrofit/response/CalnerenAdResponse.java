/*
 * Holds two display flags plus banner and link URL strings.
 */
package com.calneren.retrofit.response;

public class CalnerenAdResponse {
    public boolean show_sponsored_ll;
    public boolean show_default_ll;

    public String banner_url;
    public String link_url;
}
