package com.brirovio.dd.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps by key, limited by their size in bytes; the least recently used go first.
 */
public class BitmapLru extends LruCache<String, Bitmap> {

    public BitmapLru(int maxSizeBytes) {
        super(maxSizeBytes);
    }

    /** An eighth of the memory the system gives this app. */
    public static int calculateCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClassMb = am == null ? 16 : am.getMemoryClass();
        return memoryClassMb * 1024 * 1024 / 8;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
