/*
 * Static helpers that send image, GIF and SVGA loads to views and targets through Glide and the
 * SVGA parser, plus wrappers for Glide's memory trimming, disk-cache clearing and request pausing.
 * Each Glide load first passes canLoadInto or canLoadContext. These drop the call when an argument
 * is null or the Activity is destroyed. The load then builds a RequestOptions with an optional
 * transform, placeholder and error drawable and hands it to Glide.with(context). The rounded loads
 * share RoundCenterCrop with a CornerType. Both SVGA loads decode asynchronously and touch the
 * view only in their completion callback. No state is kept between calls.
 */
package com.brirovio.dd.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.brirovio.dd.ui.widget.MyBlurTransformation;
import com.brirovio.dd.util.CustomCircleTransform;
import com.brirovio.dd.util.LogUtil;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class ImageLoader {

    /**
     * The private constructor keeps the class a holder of static methods only.
     */
    private ImageLoader() {
    }

    // 加载圆形图片
    public static void loadCircle(Context context, Object url, int placeholder, int error, ImageView imageView) {
        // On a null argument or a destroyed Activity this returns silently, so the view gets
        // neither the placeholder nor the error image.
        if (!canLoadInto(context, url, imageView)) return;

        // placeholder and error are drawable resource ids shown while loading and after a failure;
        // dontAnimate turns off the transition from placeholder to the loaded image.
        RequestOptions options = new RequestOptions()
                .transform(new CustomCircleTransform())
                .placeholder(placeholder)
                .error(error)
                .dontAnimate();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    // 加载图片
    public static void loadBitmap(Context context, Object url, SimpleTarget<Bitmap> target) {
        // No ImageView is involved, so only context and url are checked; the decoded Bitmap goes
        // to target's callbacks instead of a view.
        if (!canLoadContext(context, url)) return;

        Glide.with(context).asBitmap()
             .load(url)
             .into(target);
    }

    /**
     * level is a ComponentCallbacks2 trim level, forwarded unchanged to the Glide singleton.
     */
    public static void trimMemory(Context context, int level) {
        try {
            Glide.get(context).trimMemory(level);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a trim request never throws to the
            // caller.
            e.printStackTrace();
        }
    }

    /**
     * CenterCrop scales the image until it fills the view's size and crops the excess around the
     * center.
     */
    public static void loadCenterCrop(Context context, Object url, int placeholder, int error, ImageView imageView) {
        if (!canLoadInto(context, url, imageView)) return;

        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop())
                .placeholder(placeholder)
                .error(error);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void resumeIfPaused(Context context) {
        // Glide.with returns the request manager bound to this context, so the check and the
        // resume act on the same manager.
        if (Glide.with(context).isPaused()) {
            Glide.with(context).resumeRequests();
        }
    }

    // 加载Gif图片
    public static void loadGif(Context context, Object url, ImageView imageView) {
        if (!canLoadInto(context, url, imageView)) return;

        // Asks for GIF frames in ARGB_8888, keeping the alpha channel that a 565 format would
        // drop.
        RequestOptions options = new RequestOptions()
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    //加载圆角图片(自定义圆角方位)
    public static void loadRoundCorners(Context context, Object url, int radius, CornerType cornerType,
                                        int placeholder, int error, ImageView imageView) {
        // radius is handed to RoundCenterCrop, which converts it in its constructor; cornerType
        // picks which corners are rounded.
        if (!canLoadInto(context, url, imageView)) return;

        RequestOptions options = new RequestOptions()
                .transform(new RoundCenterCrop(radius, cornerType))
                .placeholder(placeholder).error(error);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Glide.with rejects a destroyed Activity with an exception, so both guards call this before
     * any load reaches Glide.
     */
    private static boolean isActivityDestroyed(Activity activity) {
        return activity.isDestroyed();
    }

    /**
     * 加载圆形图片（带边框）
     *
     * @param context     调用方context
     * @param url         图片url
     * @param placeHolder 占位图
     * @param error       加载失败时显示的图片
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    public static void loadCircleWithBorder(Context context, Object url, int placeHolder, int error, float borderWidth,
                                            int borderColor, ImageView target) {
        if (!canLoadInto(context, url, target)) return;
        RequestOptions options = new RequestOptions()
                .transform(new CustomCircleTransform(borderWidth, borderColor))
                .placeholder(placeHolder).error(error).dontAnimate();
        Glide.with(context).load(url).apply(options).into(target);
    }

    // 加载Gif图片
    public static void loadGifSized(Context context, Object url, int size, ImageView target) {
        if (!canLoadInto(context, url, target)) return;

        // override(size) requests a size by size square, so a size of 120 decodes frames for a 120
        // by 120 target whatever the view measures.
        RequestOptions options = new RequestOptions()
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .override(size);
        Glide.with(context).load(url).apply(options).into(target);
    }

    /**
     * This is canLoadInto without the view check. A null context or url returns false. An
     * Activity, FragmentActivity included, passes only while it is not destroyed. Any other
     * Context, such as the application context, always passes.
     */
    private static boolean canLoadContext(Context context, Object url) {
        if (context == null || url == null) return false;
        if (context instanceof FragmentActivity) {
            return !isActivityDestroyed((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        } else {
            return true;
        }
    }

    // 从assets加载svga
    public static void loadSvgaFromAssets(String name, final SVGAImageView svgaImageView, SVGADynamicEntity dynamicEntity) {
        // The parser's shared instance decodes the asset and reports through the callback, so this
        // method returns before anything is shown.
        SVGAParser.Companion.shareParser().decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity mSVGAVideoEntity) {
                // With a null view the decoded entity is dropped; a null dynamicEntity is replaced
                // by an empty SVGADynamicEntity so the drawable always has one.
                if (svgaImageView != null) {
                    svgaImageView.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(mSVGAVideoEntity, dynamicEntity == null ? new SVGADynamicEntity() : dynamicEntity);
                    svgaImageView.setImageDrawable(drawable);
                    // Playback starts right after the drawable is set, unlike SvgaPreloadCallback,
                    // which only sets it.
                    svgaImageView.startAnimation();
                }
            }

            @Override
            public void onError() {
                // On failure the view is neither shown nor hidden; only a log line records the
                // asset name.
                LogUtil.logError("ImageLoader", "loadSvgaFromAssets " + name + " error");
            }
        });
    }

    /**
     * Returns false for any null argument. For an Activity it returns false once isDestroyed is
     * true; for any other context it returns true.
     */
    private static boolean canLoadInto(Context context, Object url, ImageView imageView) {
        if (url == null || imageView == null||context == null)
            return false;
        if (context instanceof FragmentActivity) {
            return !isActivityDestroyed((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        }
        return true;
    }

    /**
     * Rounds corners as loadRoundCorners does but hands the Drawable to a custom target, with no
     * placeholder or error image.
     */
    public static void loadRoundDrawable(Context context,Object url, int radius, CornerType cornerType,SimpleTarget<Drawable> target){
        if(!canLoadContext(context,url))return;

        RequestOptions options = new RequestOptions()
                .transform(new RoundCenterCrop(radius, cornerType));
        Glide.with(context).load(url).apply(options).into(target);
    }

    //加载图片（占位图和失败图）
    public static void loadSized(Context context, Object url, int placeholder, int error, ImageView imageView) {
        if (!canLoadInto(context, url, imageView)) {
            return;
        }
        // No size override is set despite the name; the view's own size drives decoding, and only
        // placeholder and error drawables are added.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder).error(error);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    // 加载圆角图片(所有角的圆角)
    public static void loadAllRoundCorners(Context context, Object url, int radius, int placeholder, int error, ImageView imageView) {
        // CornerType.ALL gives all four corners the same radius.
        loadRoundCorners(context, url, radius, CornerType.ALL, placeholder, error, imageView);
    }

    public static void clearDiskCache(Context context) {
        try {
            // Glide throws when this runs on the main thread. The catch prints that or any other
            // failure instead of passing it on, so the cache is only cleared when this is called
            // from a background thread.
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pauseIfRunning(Context context) {
        // The isPaused test skips a repeated pause; pauseRequests stops this manager's in-progress
        // loads until resumeIfPaused resumes them.
        if (!Glide.with(context).isPaused()) {
            Glide.with(context).pauseRequests();
        }
    }

    // 加载图片
    public static void loadInto(Context context, Object url, ImageView imageView) {
        if (!canLoadInto(context, url, imageView)) return;

        // Uses only Glide's default request options, with no placeholder, error image or
        // transform.
        Glide.with(context).load(url)
             .into(imageView);
    }

    // 加载网络svga
    public static void loadSvgaFromUrl(URL url, final SVGAImageView svgaImageView, SVGADynamicEntity dynamicEntity) {
        // Same flow as loadSvgaFromAssets, but the parser fetches url itself; success shows and
        // starts the animation, failure only logs the url.
        SVGAParser.Companion.shareParser().decodeFromURL(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity mSVGAVideoEntity) {
                if (svgaImageView != null) {
                    svgaImageView.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(mSVGAVideoEntity, dynamicEntity == null ? new SVGADynamicEntity() : dynamicEntity);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }
            }

            @Override
            public void onError() {
                LogUtil.logError("ImageLoader", "loadSvgaFromUrl " + url.toString() + " error");
            }
        });
    }

    // 模糊化处理
    public static void loadBlurred(Context context, Object url, int bitmapPoolExpandSize, int overDrawSize,
                                   int placeholder, int error, ImageView imageView) {
        if (!canLoadInto(context, url, imageView)) return;

        // MultiTransformation runs CenterCrop first and then blurs the cropped bitmap;
        // MyBlurTransformation receives overDrawSize before bitmapPoolExpandSize, the reverse of
        // this method's parameter order.
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new MyBlurTransformation(overDrawSize, bitmapPoolExpandSize)))
                .placeholder(placeholder)
                .error(error);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void preload(Context context, Object url) {
        if (!canLoadContext(context, url)) return;

        // The no-argument preload decodes at the source's original size into Glide's caches
        // without any view, so a later load of the same url may reuse them.
        Glide.with(context)
             .load(url)
             .preload();
    }
}
