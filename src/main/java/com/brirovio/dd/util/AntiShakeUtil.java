package com.brirovio.dd.util;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Click debouncing: each key (mostly the clicked view) remembers when it last passed. A click on
 * the same key within the interval is a fast click and is reported as such (true); the time of a
 * click that passes is stored. Several names are in use for the same check.
 */
public class AntiShakeUtil {

    private static final long DEFAULT_INTERVAL = 1000L;

    private static final Map<Object, Long> lastClickTimes = new WeakHashMap<>();

    public static boolean isFastClick(Object key) {
        return isFastClick(key, DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastClick(Object key, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(key);
        if (last != null && now - last < interval) {
            return true;
        }
        lastClickTimes.put(key, now);
        return false;
    }

    public static boolean isInvalidClick(Object key) {
        return isFastClick(key);
    }

    public static boolean isInvalidClick(Object key, long interval) {
        return isFastClick(key, interval);
    }

    public static boolean isRapidClick(Object key) {
        return isFastClick(key);
    }

    public static boolean isRapidClick(Object key, long interval) {
        return isFastClick(key, interval);
    }

    public static boolean isFastDoubleClick(Object key) {
        return isFastClick(key);
    }

    public static boolean isWithinInterval(Object key, long interval) {
        return isFastClick(key, interval);
    }

    public static boolean isShaking(Object key) {
        return isFastClick(key);
    }

    public static boolean isRepeatClick(Object key) {
        return isFastClick(key);
    }

    public static boolean isQuickClick(Object key) {
        return isFastClick(key);
    }

    public static boolean check(Object key) {
        return isFastClick(key);
    }
}
