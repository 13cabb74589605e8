package com.calneren.util;

import android.content.Context;
import android.content.Intent;

import com.calneren.WebViewActivity;

/**
 * Opens links inside the app, in WebViewActivity, which reads the address from the "url" extra.
 */
public class LinkOpener {

    public static void open(Context context, String url) {
        openUrl(context, url);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
