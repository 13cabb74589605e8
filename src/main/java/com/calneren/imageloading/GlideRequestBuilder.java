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
 * RequestBuilder subclass whose chained calls return GlideRequestBuilder. The named methods below
 * call super and cast the result.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    public RequestBuilder<TranscodeType> clone() {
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
     * If getMutableOptions() already returns GlideRequestOptions, the new value is built from it.
     * Otherwise requestOptions is first copied into a fresh GlideRequestOptions so the typed setter
     * can be used. Either way requestOptions is replaced and this same builder is returned. The
     * three setters below follow the same pattern.
     */
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).skipMemoryCache(skipMemoryCache);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).skipMemoryCache(skipMemoryCache);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholder(drawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(drawable);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholderId(int placeholder) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholderId(placeholder);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholderId(placeholder);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> sizeOverride(int width, int height) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).sizeOverride(width, height);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).sizeOverride(width, height);
        }
        return this;
    }

    /**
     * These casts throw ClassCastException if the parent returns a builder of any other class.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> builder) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(builder);
    }

    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    /**
     * clone leads here. The cast assumes the parent's copy keeps this class.
     */
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
