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
import com.bumptech.glide.request.RequestOptions;

/**
 * Every override narrows the return type to GlideOptions, so chained calls keep the subclass. The
 * casts rely on the superclass returning this instance or a clone of it.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    @CheckResult @NonNull
    public final GlideOptions apply(@NonNull RequestOptions other) {
        return (GlideOptions) super.apply(other);
    }

    @Override
    @NonNull
    public final GlideOptions o0O() {
        return (GlideOptions) super.o0O();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions oO0() {
        return (GlideOptions) super.oO0();
    }

    @Override
    @CheckResult
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions oO0O() {
        return (GlideOptions) super.oO0O();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions O0Oo() {
        return (GlideOptions) super.O0Oo();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions OoO0(@DrawableRes int resourceId) {
        return (GlideOptions) super.OoO0(resourceId);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @Override
    @NonNull
    public final GlideOptions h() {
        return (GlideOptions) super.h();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions i() {
        return (GlideOptions) super.i();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions j() {
        return (GlideOptions) super.j();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions k() {
        return (GlideOptions) super.k();
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions n(int value) {
        return (GlideOptions) super.n(value);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions q(@DrawableRes int resourceId) {
        return (GlideOptions) super.q(resourceId);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    @CheckResult @NonNull
    public final <T> GlideOptions set(@NonNull Option<T> option, @NonNull T value) {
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
        return (GlideOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions y(boolean flag) {
        return (GlideOptions) super.y(flag);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions z(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.z(transformation);
    }

    @Override
    @CheckResult @NonNull
    public final GlideOptions D(boolean flag) {
        return (GlideOptions) super.D(flag);
    }
}
