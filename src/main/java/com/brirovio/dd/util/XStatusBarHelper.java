/*
 * Thin static wrappers that forward status bar colour, light mode, height and margin calls to
 * BarUtils.
 */
package com.brirovio.dd.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;

public class XStatusBarHelper {


    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        BarUtils.setStatusBarColor(activity, color);

    }

    public static void setStatusBarTransparent(Activity activity) {
        // Transparency comes from setting the status bar colour to Color.TRANSPARENT.
        BarUtils.setStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        BarUtils.setStatusBarLightMode(activity, isLightMode);
    }

    public static int getStatusBarHeight() {
        return BarUtils.getStatusBarHeight();
    }

    public static void applyStatusBarMargin(Context context, View view) {
        // The margin is applied through the view alone, and clearStatusBarMargin likewise passes
        // only the view.
        BarUtils.applyStatusBarMargin( view);
    }

    public static void clearStatusBarMargin(Context context, View view) {
        BarUtils.clearStatusBarMargin( view);
    }
}
