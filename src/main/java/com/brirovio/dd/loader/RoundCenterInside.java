/*
 * Glide bitmap transform that fits an image inside the requested size, keeping its aspect ratio,
 * and then redraws it through a rounded-rectangle path. transform runs FitCenter, and roundBitmap
 * copies the result into a pooled ARGB_8888 bitmap through a BitmapShader. drawCorners builds the
 * path from an eight-value radii array chosen by cornerType. All instances compare equal and share
 * one hash and one disk key, which matches fields that never differ between instances.
 */
package com.brirovio.dd.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.security.MessageDigest;

public class RoundCenterInside extends FitCenter {

    /**
     * Same bytes as RoundCenterCrop, which adds radius and corner type to its key.
     */
    private static final byte[] cacheKeyBytes = "com.dream.likeGlideRoundedCornersTransform.1".getBytes(Key.CHARSET);
    private CornerType cornerType = CornerType.ALL;
    /**
     * No constructor sets these fields, so radius stays 0 and cornerType stays ALL.
     */
    private int radius;

    /**
     * Path.addRoundRect reads radii as x,y pairs for top-left, top-right, bottom-right and
     * bottom-left, and the rectangle spans the whole bitmap.
     */
    private void drawRoundRect(float[] radii, Canvas canvas, Paint paint,
                               Path path, int w, int h) {
        RectF rectF = new RectF(0, 0, w, h);
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    // 输出指定的圆角方位
    private void drawCorners(Canvas canvas, Paint paint, Path path, int w, int h) {
        float[] radii;
        // cornerType defaults to ALL, so this switch always has a value.
        switch (cornerType) {
            // Each case sets a corner's pair to radius or 0; TOP's array gives the first two
            // corners, top-left and top-right, the radius.
            case ALL:
                radii = new float[]{
                        radius, radius, radius, radius,
                        radius, radius, radius, radius
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case TOP:
                radii = new float[]{
                        radius, radius, radius, radius,
                        0, 0, 0, 0
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case BOTTOM:
                radii = new float[]{
                        0, 0, 0, 0,
                        radius, radius, radius, radius
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case LEFT:
                radii = new float[]{
                        radius, radius, 0, 0,
                        0, 0, radius, radius
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case RIGHT:
                radii = new float[]{
                        0, 0, radius, radius,
                        radius, radius, 0, 0
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case TOP_LEFT:
                radii = new float[]{
                        radius, radius, 0, 0,
                        0, 0, 0, 0
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case TOP_RIGHT:
                radii = new float[]{
                        0, 0, radius, radius,
                        0, 0, 0, 0
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case BOTTOM_LEFT:
                radii = new float[]{
                        0, 0, 0, 0,
                        0, 0, radius, radius
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case BOTTOM_RIGHT:
                radii = new float[]{
                        0, 0, 0, 0,
                        radius, radius, 0, 0
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                radii = new float[]{
                        radius, radius, 0, 0,
                        radius, radius, 0, 0
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                radii = new float[]{
                        0, 0, radius, radius,
                        0, 0, radius, radius
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                radii = new float[]{
                        radius, radius, radius, radius,
                        radius, radius, 0, 0
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                radii = new float[]{
                        0, 0, radius, radius,
                        radius, radius, radius, radius
                };
                drawRoundRect(radii, canvas, paint, path, w, h);
                break;
            // Only a CornerType constant missing from the cases above reaches this throw.
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        // A null input is passed back as null.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // BitmapPool.get returns a cleared bitmap of the fitted size, so the area outside the path
        // stays transparent.
        Bitmap resizedBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resizedBitmap);
        Paint paint = new Paint();
        // The shader copies source pixels one for one inside the path; antialiasing smooths the
        // curved edges.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        Path path = new Path();

        drawCorners(canvas, paint, path, w, h);
        return resizedBitmap;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // FitCenter scales to fit inside outWidth by outHeight, so a 400 by 200 source for a 100
        // by 100 target becomes 100 by 50, and the rounding is drawn on that 100 by 50 bitmap.
        Bitmap center = super.transform(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, center);
    }

    @Override
    public boolean equals(Object o) {
        // Any RoundCenterInside equals any other, so Glide's memory cache treats all of them as
        // one transform.
        return o instanceof RoundCenterInside;
    }

    @Override
    public int hashCode() {
        // A single constant keeps hashCode consistent with an equals that matches every instance.
        return -891638520;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is only these fixed bytes, so every instance yields the same disk key for a
        // given source and size.
        messageDigest.update(cacheKeyBytes);
    }
}
