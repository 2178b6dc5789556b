/*
 * RequestManager subclass that makes each request builder a GlideRequest and turns options passed
 * to setRequestOptions into GlideOptions. In Glide's RequestManager, asDrawable, asBitmap, asGif
 * and both load methods build through as, so overriding as makes the casts in the other methods
 * hold.
 */
package com.brirovio.dd.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // Options that are already GlideOptions are kept as they are. Any other RequestOptions are
        // copied into a new GlideOptions with apply, so the stored defaults always have the
        // subclass type.
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions((new GlideOptions()).apply(options));
        }

    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest)super.asDrawable();
    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest)super.asBitmap();
    }

    @Override
    @CheckResult @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builds the builder directly from this manager's Glide instance and context; every other
        // factory method here depends on this.
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest)super.load(model);
    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest)super.asGif();
    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<Drawable> load(@Nullable String url) {
        return (GlideRequest)super.load(url);
    }
}
