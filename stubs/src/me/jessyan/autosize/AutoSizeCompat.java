/*
 * Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan:autosize is not served by Maven
 * Central): a small working replacement with the member this app calls, written from its caller.
 * Sets the density of the given resources so that the screen is DESIGN_WIDTH_DP wide.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {

    /**
     * The width, in dp, that the app's layouts are drawn for.
     */
    public static final float DESIGN_WIDTH_DP = 360f;

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        if (resources == null) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.widthPixels / DESIGN_WIDTH_DP;
        if (density <= 0 || density == metrics.density) {
            return;
        }
        float scale = metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.scaledDensity = density * scale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
