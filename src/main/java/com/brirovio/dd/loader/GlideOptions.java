/*
 * Subclass of Glide's RequestOptions whose overrides only narrow return types to GlideOptions, so
 * option chains keep this type. Each method delegates to the parent and casts the result. The cast
 * holds because the parent returns either this object or, once autoClone is set, a clone, and
 * clone keeps the runtime class. GlideRequests converts plain options into this type.
 */
package com.brirovio.dd.loader;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    @CheckResult @NonNull
    public final GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Merges the other options into this one; GlideRequests calls it on a fresh instance to
        // copy plain RequestOptions.
        return (GlideOptions) super.apply(other);
    }

    @Override
    @NonNull
    public final GlideOptions autoClone() {
        // After this, every later modifying call works on a copy and leaves this instance
        // unchanged.
        return (GlideOptions) super.autoClone();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    public final GlideOptions clone() {
        // Returns a copy that is not locked, so the copy can be changed even when this instance is
        // locked.
        return (GlideOptions) super.clone();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Chooses which resources are written to and read from the disk cache.
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions error(@DrawableRes int resourceId) {
        // Drawable resource shown when the load fails.
        return (GlideOptions) super.error(resourceId);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @Override
    @NonNull
    public final GlideOptions lock() {
        // Locks this instance: later modifying calls throw instead of changing it, unless
        // autoClone is enabled.
        return (GlideOptions) super.lock();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions override(int value) {
        // Single-value form that uses the same number for width and height, so override(200)
        // equals override(200, 200).
        return (GlideOptions) super.override(value);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions placeholder(@DrawableRes int resourceId) {
        // Drawable resource shown while the load is in progress.
        return (GlideOptions) super.placeholder(resourceId);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    @CheckResult @NonNull
    public final <T> GlideOptions set(@NonNull Option<T> option, @NonNull T value) {
        // Stores a typed option value keyed by the Option, replacing any earlier value for the
        // same key.
        return (GlideOptions) super.set(option, value);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions signature(@NonNull Key key) {
        return (GlideOptions) super.signature(key);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
        // The annotation limits the multiplier to 0 through 1; values outside that range make
        // Glide throw an IllegalArgumentException.
        return (GlideOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions skipMemoryCache(boolean flag) {
        // Passing true makes the request bypass the memory cache.
        return (GlideOptions) super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }
}
