/*
 * Limits how often two notification prompts appear by storing the time each one was last recorded
 * and comparing it with the current time. A prompt is enabled once more than its interval has
 * passed. With no record the stored value is 0, so the prompt is enabled at once.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.dd.MainApplication;

public class NotificationOpenRemindRepo {

    private static final String NOTIFICATION_OPEN_REMIND = "notification_open_remind";
    private static final String LIVE_REMIND = "live_remind";
    private static final String MAIN_REMIND = "main_remind";

    private final SharedPreferences mPreferences;

    public NotificationOpenRemindRepo() {
        MainApplication context = MainApplication.getInstance();
        mPreferences = context.getSharedPreferences(NOTIFICATION_OPEN_REMIND, Context.MODE_PRIVATE);
    }

    public boolean liveRemindEnabled() {
        long lastOpenRemind = mPreferences.getLong(LIVE_REMIND, 0);
        long currentTime = System.currentTimeMillis();
        // 24 * 3600 * 1000 = 86,400,000 ms, one day. The check is strict, so exactly one day after
        // recordLiveRemind still gives false.
        long interval = 24 * 3600 * 1000;
        return currentTime - lastOpenRemind > interval;
    }

    public boolean mainRemindEnabled() {
        long lastOpenRemind = mPreferences.getLong(MAIN_REMIND, 0);
        long currentTime = System.currentTimeMillis();
        // Three days is 259,200,000 ms, which still fits in an int before it is widened to long.
        long interval = 24 * 3600 * 1000 * 3;
        return currentTime - lastOpenRemind > interval;
    }

    public void recordLiveRemind() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(LIVE_REMIND, System.currentTimeMillis());
        editor.apply();
    }

    public void recordMainRemind() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(MAIN_REMIND, System.currentTimeMillis());
        editor.apply();
    }

}
