/*
 * Glide transformation that blurs an image. transform shrinks the source by the sampling factor
 * into a pooled RGB_565 bitmap and passes it to FastBlur with the radius. equals, hashCode and the
 * disk cache key are all built from radius and sampling, so identical settings map to the same
 * cache entries.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;
import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * An image transformation that applies a blur to the given image.
 */
public class MyBlurTransformation extends BitmapTransformation {

  private int radius;
  private int sampling;

  /**
   * These defaults are used by the no-argument constructor.
   */
  private static int defaultRadius = 25;
  private static int defaultSampling = 1; // do not reduce scale

  public MyBlurTransformation() {
    this(defaultRadius, defaultSampling);
  }

  public MyBlurTransformation(int radius, int sampling) {
    this.radius = radius;
    this.sampling = sampling;
  }

  @Override protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    int width = toTransform.getWidth();
    int height = toTransform.getHeight();
    // Integer division. For example, 1080x720 with sampling 4 gives 270x180. sampling must be
    // positive, because 0 throws ArithmeticException here.
    int scaledWidth = width / sampling;
    int scaledHeight = height / sampling;

    // RGB_565 has no alpha channel, so the result is opaque.
    Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);

    Canvas canvas = new Canvas(bitmap);
    // The scale fits the full-size source into the smaller bitmap, and the filter flag smooths the
    // downscaling.
    canvas.scale(1 / (float) sampling, 1 / (float) sampling);
    Paint paint = new Paint();
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(toTransform, 0, 0, paint);

    // The true argument lets FastBlur reuse this pooled bitmap instead of copying it.
    return FastBlur.blur(bitmap, radius, true);
  }

  @Override public boolean equals(Object o) {
    if (o instanceof MyBlurTransformation) {
      MyBlurTransformation other = (MyBlurTransformation) o;
      return other.radius == radius && other.sampling == sampling;
    }
    return false;
  }

  @Override public int hashCode() {
    return 737513610
        + radius * 1000
        + sampling * 10;
  }

  @Override public String toString() {
    return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
  }

  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // radius and sampling are appended as text; radius 25 with sampling 1 appends "251".
    messageDigest.update(("jp.wasabeef.glide.transformations.BlurTransformation.1"
        + radius
        + sampling).getBytes(Key.CHARSET));
  }
}
