/*
 * RequestBuilder subclass whose overrides only narrow return types to GlideRequest, so load and
 * apply chains keep this type. The constructor is package-private, and GlideRequests.as creates
 * the instances.
 */
package com.brirovio.dd.loader;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String url) {
        // A raw, unchecked cast; it holds because RequestBuilder.load returns this builder or,
        // with auto-clone set, a clone of it.
        return (GlideRequest)super.load(url);
    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest)super.load(model);
    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequest)super.apply(options);
    }

    /**
     * Copies the builder, so the copy can be changed without touching this one.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest)super.clone();
    }
}
