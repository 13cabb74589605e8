/*
 * Request manager that hands out GlideRequestBuilder objects and stores its options as
 * GlideRequestOptions. The overridden as method sends every resource-type request through asType.
 * setRequestOptions wraps any other options type before storing it.
 */
package com.calneren.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.calneren.network.HttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    /**
     * Because as is redirected to asType, the casts in asBitmap and asDrawable succeed only when
     * the parent builds those builders through as.
     */
    @Override
    public RequestBuilder as(Class resourceClass) {
        return asType(resourceClass);
    }

    public GlideRequests(Glide glide, Lifecycle lifecycle,
                         RequestManagerTreeNode requestTracker,
                         Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Only strings that begin with http are passed through HttpClient.localUrl, and https strings
     * match as well. Null and any other string, such as a file path, reach the parent unchanged.
     */
    public GlideRequestBuilder<Drawable> load(String string) {
        // Fixed image hosts follow the fixed-host setting, as the app's other outside calls do.
        return (GlideRequestBuilder<Drawable>) super.load(string != null && string.startsWith("http")
                ? HttpClient.localUrl(string) : string);
    }

    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Plain options are applied onto a new GlideRequestOptions, so whatever arrives through
        // this method is stored as a GlideRequestOptions.
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }
}
