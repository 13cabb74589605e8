package com.calneren.imageloading;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions subclass whose chained calls return GlideRequestOptions. Each inherited
 * short-named method is overridden to route through a named method below. That named method calls
 * the parent's version and casts the result, so a ClassCastException follows if the parent ever
 * returns an object of another class.
 */
@SuppressWarnings({"checkstyle:all", "PMD"})
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public RequestOptions a() {
        return copy();
    }

    @Override
    public RequestOptions a(float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions a(int resourceId) {
        return placeholderId(resourceId);
    }

    @Override
    public RequestOptions a(int width, int height) {
        return sizeOverride(width, height);
    }

    @Override
    public RequestOptions a(Drawable drawable) {
        return placeholder(drawable);
    }

    @Override
    public RequestOptions a(Priority priority) {
        return priority(priority);
    }

    @Override
    public RequestOptions a(Option option, Object value) {
        return set(option, value);
    }

    @Override
    public RequestOptions a(Transformation transformation) {
        return transform(transformation);
    }

    @Override
    public RequestOptions a(DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    @Override
    public RequestOptions a(RequestOptions toApply) {
        return apply(toApply);
    }

    @Override
    public RequestOptions a(boolean value) {
        return booleanOption(value);
    }

    @Override
    public RequestOptions b(com.bumptech.glide.load.c format) {
        return encodeFormat(format);
    }

    @Override
    public RequestOptions b(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions b(Class clazz) {
        return resourceType(clazz);
    }

    @Override
    public RequestOptions b(boolean skipMemoryCache) {
        return skipMemoryCache(skipMemoryCache);
    }

    @Override
    public RequestOptions c(boolean flag) {
        return onlyRetrieveFromCache(flag);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns copy(), so a clone is typed as GlideRequestOptions. This method never throws
        // CloneNotSupportedException itself.
        return copy();
    }

    @Override
    public RequestOptions d() {
        return centerCrop();
    }

    @Override
    public RequestOptions e() {
        return fitCenter();
    }

    @Override
    public RequestOptions f() {
        return centerInside();
    }

    @Override
    public RequestOptions g() {
        return circleCrop();
    }

    @Override
    public RequestOptions h() {
        return dontTransform();
    }

    // The named methods must call super. Calling the overridden method on this would lead back
    // into the named method and recurse without end.
    public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    public final GlideRequestOptions booleanOption(boolean value) {
        return (GlideRequestOptions) super.a(value);
    }

    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.b(skipMemoryCache);
    }

    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    public final GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    public final GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.a(drawable);
    }

    public final GlideRequestOptions placeholderId(int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.c(flag);
    }

    public final GlideRequestOptions sizeOverride(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    public final GlideRequestOptions encodeFormat(com.bumptech.glide.load.c format) {
        return (GlideRequestOptions) super.b(format);
    }

    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.a();
    }

    // Option<T> ties the value's type to the option here. The raw override above accepts any
    // Object and passes it through unchecked.
    public final <T> GlideRequestOptions set(Option<T> option, T value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    public final GlideRequestOptions resourceType(Class<?> clazz) {
        return (GlideRequestOptions) super.b(clazz);
    }

    public final GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.d();
    }

    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.e();
    }

    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.f();
    }

    // Only Transformation<Bitmap> is accepted here, while the raw override above takes any
    // Transformation.
    public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    public final GlideRequestOptions apply(RequestOptions toApply) {
        return (GlideRequestOptions) super.a(toApply);
    }

    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.g();
    }

    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.h();
    }
}
