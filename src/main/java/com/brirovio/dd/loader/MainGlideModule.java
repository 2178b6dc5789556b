/*
 * Sets up Glide when it builds its singleton. Decoding defaults to RGB_565 without hardware
 * bitmaps. The LRU memory cache holds two screens of pixels, the bitmap pool one screen, and the
 * disk cache sits in external cache storage. Glide calls applyOptions during initialisation, and
 * each size comes from its own MemorySizeCalculator.
 */
package com.brirovio.dd.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class MainGlideModule extends AppGlideModule {

    private int bitmapPoolSize(Context context) {
        // The calculator counts 4 bytes per screen pixel, so one 1080 by 1920 screen gives
        // 8,294,400 bytes, limited by the calculator's cap on app memory.
        return new MemorySizeCalculator.Builder(context)
                .setBitmapPoolScreens(1f)
                .build()
                .getBitmapPoolSize();
    }

    private int memoryCacheSize(Context context){
        // Two screens of the same 1080 by 1920 display give 16,588,800 bytes, under the same cap.
        return new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2f)
                .build()
                .getMemoryCacheSize();
    }

    private RequestOptions createRequestOptions() {
        RequestOptions options = new RequestOptions();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; disallowHardwareConfig
        // keeps bitmaps in ordinary memory, where Canvas drawing and pixel reads work.
        options.format(DecodeFormat.PREFER_RGB_565);
        options.disallowHardwareConfig();
        return options;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDefaultRequestOptions(createRequestOptions());
        int memoryCacheSize = memoryCacheSize(context);
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        int bitmapPoolSize = bitmapPoolSize(context);
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
        // 1024 * 1024 * 100 is 104,857,600 bytes.
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context,1024 * 1024 * 100)); // 100M

    }

}
