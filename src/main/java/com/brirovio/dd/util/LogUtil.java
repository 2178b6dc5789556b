/*
 * Wraps android.util.Log; error messages reach Log.e only when the tag and message are both
 * non-empty and debugEnabled is true.
 */
package com.brirovio.dd.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * <pre>
 *
 * desc   : 日志打印工具类
 *
 * </pre>
 */
public class LogUtil {
    /**
     * Nothing in this class changes this flag, so logError's output depends on its initial value.
     */
    private static boolean debugEnabled = false;

    public static void logDebug(String tag, String msg) {
        if (!TextUtils.isEmpty(tag)) {
            TextUtils.isEmpty(msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (!debugEnabled) {
            return;
        }
        Log.e(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        if (!TextUtils.isEmpty(tag)) {
            TextUtils.isEmpty(msg);
        }
    }
}
