/*
 * Static entry points that return Glide's request manager for a context, an activity or a
 * fragment, cast to GlideRequests. Each cast throws ClassCastException unless Glide supplies a
 * GlideRequests.
 */
package com.calneren.imageloading;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideApp {

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
