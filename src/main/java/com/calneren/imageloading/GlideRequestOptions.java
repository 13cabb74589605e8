/*
 * Request options whose chained calls keep returning this subclass, which keeps typed calls such
 * as placeholderId and sizeOverride available in a chain. GlideRequests stores its options only as
 * this type: it wraps any plain RequestOptions by applying it to a fresh instance.
 * GlideRequestBuilder makes the same conversion before it uses its typed setters. The five
 * overrides at the top redirect the parent's method names into this class's named methods, which
 * do the actual work.
 */
package com.calneren.imageloading;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions subclass whose chained calls return GlideRequestOptions. Each inherited
 * method whose name differs is overridden to route through a named method below. That named method
 * calls the parent's version and casts the result, so a ClassCastException follows if the parent ever
 * returns an object of another class.
 */
@SuppressWarnings({"checkstyle:all", "PMD"})
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    // copy has to call super.clone. Calling clone there would come back to this method and never
    // end.
    @Override
    public RequestOptions clone() {
        return copy();
    }

    // A call to placeholder(int) goes to placeholderId, which then calls super.placeholder(int).
    // Each named method must use super, because calling the overridden name would recurse without
    // end.
    @Override
    public RequestOptions placeholder(int resourceId) {
        return placeholderId(resourceId);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return sizeOverride(width, height);
    }

    // useUnlimitedSourceGeneratorsPool(true) becomes booleanOption(true), which then calls the
    // parent's useUnlimitedSourceGeneratorsPool(true).
    @Override
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean value) {
        return booleanOption(value);
    }

    @Override
    public RequestOptions format(DecodeFormat format) {
        return encodeFormat(format);
    }

    // The raw Class parameter matches the parent's signature. resourceType takes a Class<?> and
    // passes it to super.decode.
    @Override
    public RequestOptions decode(Class clazz) {
        return resourceType(clazz);
    }

    // Methods with no paired override only narrow the return type, by casting the parent's result.
    public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final GlideRequestOptions booleanOption(boolean value) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(value);
    }

    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    public final GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    // Overloads placeholder for a Drawable. Only the int version is redirected to placeholderId.
    public final GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    public final GlideRequestOptions placeholderId(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    public final GlideRequestOptions sizeOverride(int width, int height) {
        // A plain override call and GlideRequestBuilder.sizeOverride both arrive here, so both end
        // in the same parent method.
        return (GlideRequestOptions) super.override(width, height);
    }

    public final GlideRequestOptions encodeFormat(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.clone();
    }

    public final <T> GlideRequestOptions set(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public final GlideRequestOptions resourceType(Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    public final GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    // GlideRequests and GlideRequestBuilder both call this on a new instance to turn plain options
    // into this type, carrying over the values set in toApply.
    public final GlideRequestOptions apply(RequestOptions toApply) {
        return (GlideRequestOptions) super.apply(toApply);
    }

    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }
}
