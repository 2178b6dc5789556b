/*
 * Glide calls transform with a bitmap and a target size. It circle-crops the bitmap through the
 * bitmap pool and, when the ring width is positive, strokes a circle onto that same cropped
 * bitmap. equals, hashCode and the disk cache key all depend on both the ring width and the
 * colour, so transforms with the same ring share cached results and a different ring is cached
 * apart.
 */
package com.brirovio.dd.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: the picture cropped to a circle, with an optional ring of the given width
 * (pixels) and colour inside its edge.
 */
public class CustomCircleTransform extends BitmapTransformation {

    /**
     * Prefixes the string that both hashCode and updateDiskCacheKey build from the ring width and
     * colour.
     */
    private static final String ID = "com.brirovio.dd.util.CustomCircleTransform";

    private final float borderWidth;
    private final int borderColor;

    /**
     * Width 0 means no ring: transform stops after the circle crop and returns it as is.
     */
    public CustomCircleTransform() {
        this(0f, 0);
    }

    public CustomCircleTransform(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // A zero or negative width skips the paint entirely, so the default constructor gives a
        // plain circle crop.
        if (borderWidth <= 0) return circle;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        float size = Math.min(circle.getWidth(), circle.getHeight());
        // A stroke is centred on its path, so a radius of (size - width) / 2 keeps the whole ring
        // inside the crop. For example, size 100 and width 4 give radius 48, which paints from 46
        // to 50.
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, (size - borderWidth) / 2f, paint);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomCircleTransform
                && ((CustomCircleTransform) o).borderWidth == borderWidth
                && ((CustomCircleTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (ID + borderWidth + "_" + borderColor).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + borderWidth + "_" + borderColor).getBytes(Charset.forName("UTF-8")));
    }
}
