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

/**
 * Request manager that hands out GlideRequest builders and stores options as GlideOptions.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void oOO00(@NonNull RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.oOO00(options);
        } else {
            super.oOO00((new GlideOptions()).apply(options));
        }

    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<Drawable> O0o() {
        return (GlideRequest)super.O0o();
    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<Bitmap> oO0() {
        return (GlideRequest)super.oO0();
    }

    @Override
    @CheckResult @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every typed request goes through here, which is why the overrides can cast their
        // superclass results to GlideRequest.
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<Drawable> o0O0O(@Nullable Object model) {
        return (GlideRequest)super.o0O0O(model);
    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<GifDrawable> Oo0O() {
        return (GlideRequest)super.Oo0O();
    }

    @Override
    @CheckResult @NonNull
    public GlideRequest<Drawable> load(@Nullable String url) {
        return (GlideRequest)super.load(url);
    }
}
