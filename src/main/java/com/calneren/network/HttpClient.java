package com.calneren.network;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls for the screens that fetch outside the Retrofit clients; run them off the
 * main thread. Every fixed host the app names is passed through localUrl.
 */
public class HttpClient {

    /**
     * System property holding a base such as http://127.0.0.1:8080. When set, every fixed host
     * (exchanges, Coinmarketcap, the absolute URLs) is replaced by it, keeping the path.
     */
    public static final String LOCAL_HOST_PROPERTY = "calneren.local.host";

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns url with its scheme, host and port taken from the LOCAL_HOST_PROPERTY setting, or
     * url itself when that is unset.
     */
    public static String localUrl(String url) {
        String local = System.getProperty(LOCAL_HOST_PROPERTY);
        if (local == null || local.isEmpty()) return url;
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return local.replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    public static JSONArray fetchJsonArray(String url) throws IOException, JSONException {
        return new JSONArray(execute(new Request.Builder().url(localUrl(url)).build()));
    }

    /**
     * Posts formBody, already URL-encoded, and returns the response body.
     */
    public static String post(String url, String formBody) throws IOException {
        RequestBody body = RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), formBody);
        return execute(new Request.Builder().url(localUrl(url)).post(body).build());
    }

    private static String execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
