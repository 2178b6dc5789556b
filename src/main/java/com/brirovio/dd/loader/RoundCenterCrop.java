/*
 * Glide bitmap transform that center-crops an image to the requested size and then redraws it
 * through a rounded-rectangle path, rounding only the corners a CornerType picks. transform runs
 * CenterCrop, and roundBitmap copies the result into a pooled ARGB_8888 bitmap through a
 * BitmapShader. drawCorners fills the path from an eight-value radii array. Glide keys its caches
 * on equals, hashCode and updateDiskCacheKey; equals and the disk key both include radius and
 * cornerType.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.brirovio.dd.util.DensityUtil;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundCenterCrop extends CenterCrop {

    /**
     * The same bytes as RoundCenterInside; this class adds radius and corner type to the key.
     */
    private static final byte[] cacheKeyBytes = "com.dream.likeGlideRoundedCornersTransform.1".getBytes(Key.CHARSET);
    /**
     * Selects the rounded corners; a null value makes the switch in drawCorners throw
     * NullPointerException on the first transform.
     */
    private CornerType cornerType;
    /**
     * Holds the value returned by DensityUtil.dpToPx; this stored value, not the constructor
     * argument, is used for drawing and for the disk cache key.
     */
    private int radius;

    public RoundCenterCrop(int radius, CornerType cornerType) {
        this.radius = DensityUtil.dpToPx(radius);
        this.cornerType = cornerType;
    }

    /**
     * Path.addRoundRect reads radii as x,y pairs for top-left, top-right, bottom-right and
     * bottom-left, in that order. The rectangle covers the whole bitmap, so only the corner curves
     * cut anything away.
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
        // Each case sets a corner's pair to radius or 0; LEFT's array radius, radius, 0, 0, 0, 0,
        // radius, radius rounds only top-left and bottom-left.
        switch (cornerType) {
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
            // Only a CornerType constant missing from the cases above lands here, and it fails the
            // transform rather than drawing nothing.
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
        // BitmapPool.get returns a cleared bitmap, so pixels outside the rounded path stay
        // transparent; it has the cropped bitmap's size, so nothing is scaled here.
        Bitmap resizedBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resizedBitmap);
        Paint paint = new Paint();
        // Filling the path with this shader copies source pixels one for one inside the path, and
        // antialiasing smooths the curved edges.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        Path path = new Path();

        drawCorners(canvas, paint, path, w, h);
        return resizedBitmap;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // CenterCrop first scales and crops to outWidth by outHeight, so a 400 by 200 source for a
        // 100 by 100 target becomes 100 by 100 before its corners are rounded.
        Bitmap center = super.transform(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, center);
    }

    /**
     * Two instances compare equal only when their radius and corner type match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCenterCrop
                && ((RoundCenterCrop) o).radius == radius
                && ((RoundCenterCrop) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Constant hash; equal instances still share it, so it stays consistent with equals.
        return -891638520;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The fixed bytes, radius and corner type all go into the key.
        messageDigest.update(cacheKeyBytes);
        // The radius goes in as four big-endian bytes, so 24 adds 00 00 00 18, followed by the
        // corner type's String.valueOf text; changing either one gives a different disk key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
        messageDigest.update(String.valueOf(cornerType).getBytes(Key.CHARSET));
    }
}
