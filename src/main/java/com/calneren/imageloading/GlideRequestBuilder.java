package com.calneren.imageloading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestBuilder subclass whose chained calls return GlideRequestBuilder. Short-named overrides
 * route to the named methods below, and those call super and cast the result.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    public RequestBuilder a(Uri uri) {
        return load(uri);
    }

    @Override
    public RequestBuilder a(RequestBuilder builder) {
        return thumbnail(builder);
    }

    @Override
    public RequestBuilder a(RequestListener requestListener) {
        return listener(requestListener);
    }

    @Override
    public RequestBuilder a(RequestOptions requestOptions) {
        return apply(requestOptions);
    }

    @Override
    public RequestBuilder a(Object model) {
        return load(model);
    }

    @Override
    public RequestBuilder a(String string) {
        return load(string);
    }

    @Override
    public RequestBuilder b() {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns copy(), so this method never throws CloneNotSupportedException itself.
        return copy();
    }

    /**
     * Package-private, so only code in this package, such as GlideRequests.asType, creates these
     * builders.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * If a() already returns GlideRequestOptions, the new value is built from it. Otherwise b is
     * first copied into a fresh GlideRequestOptions so the typed setter can be used. Either way b
     * is replaced and this same builder is returned. The three setters below follow the same
     * pattern.
     */
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).skipMemoryCache(skipMemoryCache);
        } else {
            b = new GlideRequestOptions().apply(b).skipMemoryCache(skipMemoryCache);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).placeholder(drawable);
        } else {
            b = new GlideRequestOptions().apply(b).placeholder(drawable);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholderId(int placeholder) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).placeholderId(placeholder);
        } else {
            b = new GlideRequestOptions().apply(b).placeholderId(placeholder);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> sizeOverride(int width, int height) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).sizeOverride(width, height);
        } else {
            b = new GlideRequestOptions().apply(b).sizeOverride(width, height);
        }
        return this;
    }

    /**
     * These casts throw ClassCastException if the parent returns a builder of any other class.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> builder) {
        return (GlideRequestBuilder<TranscodeType>) super.a(builder);
    }

    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.a(string);
    }

    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.a(uri);
    }

    /**
     * Both clone and b() lead here. The cast assumes the parent's copy keeps this class.
     */
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }
}
