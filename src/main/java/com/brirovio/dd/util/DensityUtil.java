package com.brirovio.dd.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp and sp to pixels, with the display metrics of the whole system (no context needed).
 */
public class DensityUtil {

    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int spToPx(int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }
}
