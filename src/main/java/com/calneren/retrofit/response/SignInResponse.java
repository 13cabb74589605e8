/*
 * Adds account fields to SimpleResponse. SplashScreen saves them when status is true and passes
 * the glide cache key on.
 */
package com.calneren.retrofit.response;

public class SignInResponse extends SimpleResponse {

    public String email;
    public int user_id;
    public String username;

    public String sessiontoken;

    public boolean premium;
    public boolean platinum;

    public int rank;

    public String refresh_glide_cache_key;
}
