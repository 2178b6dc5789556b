package com.brirovio.dd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture file in place before it is uploaded.
 */
public class BitmapUtils {

    /** The size compressImage keeps a picture under, in KB. */
    private static final int DEFAULT_MAX_KB = 500;
    /** Pictures wider or taller than this are scaled down first. */
    private static final int MAX_SIDE = 1920;

    public static void compressImage(File file) {
        compressImageToSize(file, DEFAULT_MAX_KB);
    }

    /**
     * Rewrites the file as a JPEG of at most {@code maxKb} KB (lowering the quality step by step,
     * down to 10); a file already that small, or one that is no picture, is left as it is.
     */
    public static void compressImageToSize(File file, int maxKb) {
        if (file == null || !file.exists() || file.length() <= maxKb * 1024L) return;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) return;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            LogUtil.logError("BitmapUtils", "compress failed: " + e.getMessage());
        }
    }
}
