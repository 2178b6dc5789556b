/*
 * Supplies images for Html.fromHtml and fills them in after they load. getDrawable returns an
 * empty UrlDrawable at once. Sources starting with "cache" take a bitmap from StyleHelper right
 * away; "local=" sources are parsed as resource ids, and any other source goes to ImageLoader as
 * is. Each result is scaled to targetHeight, keeping its aspect ratio, and counted against
 * pendingCount. When the count reaches zero, the weakly held TextView gets its own text set again
 * so it lays out once more. AlignMiddleSpan and StickerSpan are ImageSpans that center the
 * drawable vertically on the text line.
 */
package com.brirovio.dd.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brirovio.dd.R;
import com.brirovio.dd.loader.ImageLoader;

import java.lang.ref.WeakReference;

public class HtmlImageGetter implements Html.ImageGetter {

    private final WeakReference<TextView> textViewRef;
    private final Context context;
    private final int targetHeight;
    /**
     * The number of images the caller expects; every load result subtracts one, whether it
     * succeeded or failed, and only an exact zero triggers the refresh.
     */
    private int pendingCount;

    public HtmlImageGetter(Context context, TextView textView, int targetHeight, int pendingCount) {
        this.context = context;
        this.textViewRef = new WeakReference<>(textView);
        this.targetHeight = targetHeight;
        this.pendingCount = pendingCount;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();

        String cacheKeyStr = "";
        // The key is the second "="-separated field, so "cache=abc" gives "abc"; such a source
        // needs an "=" after the prefix.
        if (source.startsWith("cache")) {
            cacheKeyStr = source.split("=")[1];
        }
        if (!TextUtils.isEmpty(cacheKeyStr)) {
            // This path runs synchronously, so the bounds are already set when Html reads the
            // returned drawable.
            onImageLoaded(StyleHelper.INSTANCE.getBitmap(cacheKeyStr), urlDrawable);
            return urlDrawable;
        } else {
            int resId = -1;
            if (source.startsWith("local=")) {
                // Integer.parseInt throws NumberFormatException if the text after "=" is not a
                // plain integer.
                resId = Integer.parseInt(source.split("=")[1]);
            }
            // Boxing the id as Integer tells ImageLoader to load a resource rather than a URL
            // string, and lets the callback below check which kind it received.
            Object target = resId == -1 ? source : resId;

            ImageLoader.loadBitmap(context, target, new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Nulls only move the counter, so a failed image stays an empty placeholder,
                    // but the TextView is still refreshed if this was the last one pending.
                    onImageLoaded(null, null);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (target instanceof Integer) {
                        int iconResId = (Integer) target;

                        // These two icons get a fixed 20 dp height instead of targetHeight.
                        if (iconResId == R.drawable.icon_pub_translate_line || iconResId == R.drawable.icon_pub_translate_bg) {
                            onImageLoadedWithHeight(resource, urlDrawable, DensityUtil.dpToPx(20));
                            return;
                        }
                    }
                    onImageLoaded(resource, urlDrawable);
                }
            });
        }
        return urlDrawable;
    }

    private void onImageLoadedWithHeight(Bitmap bitmap, UrlDrawable urlDrawable, int height) {
        pendingCount--;

        if (bitmap != null && urlDrawable != null) {
            // Integer math keeps the aspect ratio: a 100x50 bitmap at height 60 gets width
            // 100*60/50 = 120.
            int width = bitmap.getWidth() * height / bitmap.getHeight();

            Rect rect = new Rect(0, 0, width, height);
            urlDrawable.setBounds(rect);
            Bitmap scaledBitmap = scaleBitmap(bitmap, width, height);
            urlDrawable.setBitmap(scaledBitmap);
        }
        if (pendingCount == 0 && textViewRef.get() != null) {
            // Setting the same text again makes the TextView measure its spans again with the new
            // drawable bounds.
            textViewRef.get().setText(textViewRef.get().getText());
        }
    }

    private void onImageLoaded(Bitmap bitmap, UrlDrawable urlDrawable) {
        pendingCount--;
        if (bitmap != null && urlDrawable != null) {
            // A 200x100 bitmap with targetHeight 40 gets width 40*200/100 = 80, giving bounds
            // 80x40.
            int width = targetHeight * bitmap.getWidth() / bitmap.getHeight();

            Rect rect = new Rect(0, 0, width, targetHeight);
            urlDrawable.setBounds(rect);
            Bitmap scaledBitmap = scaleBitmap(bitmap, width, targetHeight);
            urlDrawable.setBitmap(scaledBitmap);
        }


        if (pendingCount == 0 && textViewRef.get() != null) {
            textViewRef.get().setText(textViewRef.get().getText());
        }
    }


    /**
     * Builds one matrix from separate x and y factors, so 200x100 to 80x40 scales by 0.4 on both
     * axes. On an exception it logs and returns null, and UrlDrawable.draw then draws nothing
     * inside the bounds already set.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = width / (float) originWidth;
        float scaleHeight = height / (float) originHeight;
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
        } catch (Exception e) {
            LogUtil.logDebug("HtmlImageGetter", e.getMessage());
        }
        return newBitmap;
    }


    /**
     * A placeholder whose size comes only from setBounds and whose content comes from setBitmap.
     * draw paints the stored bitmap at the canvas origin with the drawable's paint, or nothing
     * while it is null.
     */
    private static class UrlDrawable extends BitmapDrawable {

        private Bitmap bitmap;

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

    /**
     * Centers the drawable inside the font's full top-to-bottom band around baseline y. Example:
     * top -40, bottom 10 and a drawable 30 tall give transY = y - 40 + (50 - 30) / 2 = y - 30.
     */
    public static class AlignMiddleSpan extends ImageSpan {

        public AlignMiddleSpan(@NonNull Drawable d, int verticalAlignment) {
            super(d, verticalAlignment);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();

            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int transY = y + fontMetricsInt.top + ((fontMetricsInt.bottom - fontMetricsInt.top) - (drawable.getBounds().bottom - drawable.getBounds().top)) / 2;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Centers the drawable on the midpoint of ascent and descent. This treats bounds.bottom as the
     * height, which holds when bounds start at 0. Example: ascent -30, descent 10 and bottom 40
     * give transY = y - 10 - 20 = y - 30.
     */
    public static class StickerSpan extends ImageSpan {

        public StickerSpan(@NonNull Drawable d, int verticalAlignment) {
            super(d, verticalAlignment);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int transY = ((y + fontMetricsInt.descent) + (y + fontMetricsInt.ascent)) / 2 - drawable.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

}
