package com.calneren.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.c.m;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestManager whose builders are GlideRequestBuilder and whose stored options are always
 * GlideRequestOptions.
 */
public class GlideRequests extends RequestManager {

    @Override
    public RequestBuilder a(Uri uri) {
        return load(uri);
    }

    @Override
    public RequestBuilder a(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public RequestBuilder a(String string) {
        return load(string);
    }

    @Override
    public RequestBuilder f() {
        return asBitmap();
    }

    @Override
    public RequestBuilder g() {
        return asDrawable();
    }

    public GlideRequests(Glide glide, com.bumptech.glide.c.h lifecycle,
                         m requestTracker,
                         Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        // Builds the typed builder directly. The casts in the methods below hold only if the
        // parent returns builders made through asType.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.f();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.g();
    }

    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.a(string);
    }

    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.a(uri);
    }

    /**
     * Options that are not GlideRequestOptions are copied into a new GlideRequestOptions before
     * being stored. Code that casts the stored options to that class then never fails.
     */
    @Override
    protected void a(RequestOptions toSet) {
        if (toSet instanceof GlideRequestOptions) {
            super.a(toSet);
        } else {
            super.a(new GlideRequestOptions().apply(toSet));
        }
    }
}
