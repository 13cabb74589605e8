/*
 * Extends AppGlideModule with no overrides, so it keeps the parent's default configuration.
 */
package com.calneren.imageloading;

public final class GlideExtension extends com.bumptech.glide.module.AppGlideModule {}
