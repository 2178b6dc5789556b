/*
 * Keeps one-off reminder and feature flags in the newFun SharedPreferences file. Some keys carry
 * the current user's uid as a suffix, with 0 when no user is signed in. That makes the chat and
 * live notification switches and the anchor live event tag per user, while the other keys are
 * shared by everyone on the device. Most flags read true until the matching method stores false.
 * The first charge reminder uses a stored timestamp instead of a flag.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.LiveTagOptions;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;

import java.util.Calendar;

public class NewFunRepo {

    private static final String NEW_FUN = "newFun";
    private static final String HAPPY_TIME_OPEN_REMIND = "happy_time_open_remind";
    private static final String CHAT_NOTIFICATION_KEY = "chat_notification_";
    private static final String LIVE_NOTIFICATION_REMIND_SUB_KEY = "live_notification_remind";
    private static final String ANCHOR_LIVE_TAG = "anchor_live_tag";
    private static final String ANCHOR_LIVE_EVENT_TAG = "anchor_live_event_tag";
    private static final String FIRST_CHARGE_REMIND_LAST_DATE = "first_charge_remind_last_date";
    private static final String LIVE_1V1_TIP_SHOW = "live_1v1_tip_show";
    private static final String GIFT_PANEL_TITLE_SCROLL = "gift_panel_title_scroll";
    private static final String VIP2 = "vip2";
    private static final String VIP3 = "vip3";

    private SharedPreferences mPreferences;

    public NewFunRepo() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(NEW_FUN, Context.MODE_PRIVATE);
    }

    /**
     * The key is the prefix plus the uid, for example chat_notification_42 for uid 42. An unset
     * key reads as true.
     */
    public boolean chatNotificationRemind() {
        User user = UserManager.getInstance().getUser();
        long uid = user == null ? 0L : user.getUid();
        return mPreferences.getBoolean(CHAT_NOTIFICATION_KEY + uid, true);
    }

    public void disableGiftPanelTitleScroll() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(GIFT_PANEL_TITLE_SCROLL, false);
        editor.apply();
    }

    public void doNotRemindHappyTimeOpen() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(HAPPY_TIME_OPEN_REMIND, false);
        editor.apply();
    }

    /**
     * Compares only the day-of-year of now with that of the timestamp saved by
     * showedFirstChargeRemind, so today's day 45 against a stored day 44 gives true. With nothing
     * saved the stored value is 0, the epoch, and its day-of-year is compared instead.
     */
    public boolean firstChargeRemind() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(mPreferences.getLong(FIRST_CHARGE_REMIND_LAST_DATE, 0L));
        int lastYear = calendar.get(Calendar.DAY_OF_YEAR);

        return currentYear != lastYear;
    }

    public boolean firstLive1v1() {
        return mPreferences.getBoolean(LIVE_1V1_TIP_SHOW, true);
    }

    /**
     * With nothing saved the string is empty, and Gson returns null for empty input, so callers
     * can receive null.
     */
    public LiveTagOptions getAnchorLiveEventTag() {
        User user = UserManager.getInstance().getUser();
        long uid = user == null ? 0L : user.getUid();

        String json = mPreferences.getString(ANCHOR_LIVE_EVENT_TAG + uid, "");
        return new Gson().fromJson(json, LiveTagOptions.class);
    }

    public String getAnchorLiveTag() {
        return mPreferences.getString(ANCHOR_LIVE_TAG, "");
    }

    public boolean getVip2() {
        return mPreferences.getBoolean(VIP2, true);
    }

    public boolean getVip3() {
        return mPreferences.getBoolean(VIP3, true);
    }

    public boolean giftPanelTitleCanScroll() {
        return mPreferences.getBoolean(GIFT_PANEL_TITLE_SCROLL, true);
    }

    public boolean happyTimeOpenRemind() {
        return mPreferences.getBoolean(HAPPY_TIME_OPEN_REMIND, true);
    }

    /**
     * The uid is appended straight to the prefix with no separator, for example
     * live_notification_remind42.
     */
    public boolean liveNotificationRemind() {
        User user = UserManager.getInstance().getUser();
        long uid = user == null ? 0L : user.getUid();
        return mPreferences.getBoolean(LIVE_NOTIFICATION_REMIND_SUB_KEY + uid, true);
    }

    public void setAnchorLiveEventTag(LiveTagOptions options) {
        User user = UserManager.getInstance().getUser();
        long uid = user == null ? 0L : user.getUid();

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(ANCHOR_LIVE_EVENT_TAG + uid, new Gson().toJson(options));
        editor.apply();
    }

    public void setAnchorLiveTag(String anchorLiveTag) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(ANCHOR_LIVE_TAG, anchorLiveTag);
        editor.apply();
    }

    public void setChatNotificationRemind(boolean notification) {
        User user = UserManager.getInstance().getUser();
        long uid = user == null ? 0L : user.getUid();

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(CHAT_NOTIFICATION_KEY + uid, notification);
        editor.apply();
    }

    public void setLiveNotificationRemind(boolean notification) {
        User user = UserManager.getInstance().getUser();
        long uid = user == null ? 0L : user.getUid();

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(LIVE_NOTIFICATION_REMIND_SUB_KEY + uid, notification);
        editor.apply();
    }

    /**
     * Stores the current time in milliseconds, so firstChargeRemind returns false until the
     * day-of-year changes.
     */
    public void showedFirstChargeRemind() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(FIRST_CHARGE_REMIND_LAST_DATE, System.currentTimeMillis());
        editor.apply();
    }

    public void showedFirstLive1v1() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(LIVE_1V1_TIP_SHOW, false);
        editor.apply();
    }

    /**
     * vip2 and vip3 store whatever value they are given. Both flags read true before any call.
     */
    public void vip2(boolean vip2) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(VIP2, vip2);
        editor.apply();
    }

    public void vip3(boolean vip3) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(VIP3, vip3);
        editor.apply();
    }

}
