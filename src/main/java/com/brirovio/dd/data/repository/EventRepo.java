/*
 * Stores per-user event flags and running counters in the app_event SharedPreferences file, plus
 * one flag that is not tied to a user for the anchor event. Most keys pass through getKey, so each
 * signed-in user gets their own flag and count. Reads and writes made with no user share the bare
 * key. The counter save methods read the current value, add to it, write the sum back with apply
 * and return it.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;

public class EventRepo {

    private static final String APP_EVENT = "app_event";
    private static final String ANCHOR_EVENT = "anchor_event";
    private static final String FOLLOW_ANCHOR_EVENT = "follow_anchor_event";
    private static final String FOLLOW_ANCHOR_NUM = "follow_anchor_num";
    private static final String SEND_GIFT_EVENT = "send_gift_event";
    private static final String SEND_GIFT_NUM = "send_gift_num";
    private static final String WISH_SEND = "wish_start";

    private SharedPreferences mPreferences;

    public EventRepo() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(APP_EVENT, Context.MODE_PRIVATE);
    }

    /**
     * Appends the current user's short id, so short id 1001 turns follow_anchor_num into
     * follow_anchor_num_1001. With no user the plain key is used, so those values stay apart from
     * every user's values.
     */
    private String getKey(String key) {
        User user = UserManager.getInstance().getUser();
        if (user == null) return key;
        return key + "_" + user.getShortId();
    }

    public boolean getFollowAnchorEvent() {
        return mPreferences.getBoolean(getKey(FOLLOW_ANCHOR_EVENT), false);
    }

    public int getFollowAnchorNum() {
        return mPreferences.getInt(getKey(FOLLOW_ANCHOR_NUM), 0);
    }

    public boolean getSendGiftEvent() {
        return mPreferences.getBoolean(getKey(SEND_GIFT_EVENT), false);
    }

    public long getSendGiftNum() {
        return mPreferences.getLong(getKey(SEND_GIFT_NUM), 0);
    }

    public boolean getWishSend() {
        return mPreferences.getBoolean(getKey(WISH_SEND), false);
    }

    /**
     * Not passed through getKey, so this one flag is shared by all users. It reads true until
     * setShowAnchorEvent stores false.
     */
    public boolean isShowAnchorEvent() {
        return mPreferences.getBoolean(ANCHOR_EVENT, true);
    }

    public void saveFollowAnchorEvent(boolean success) {
        mPreferences.edit().putBoolean(getKey(FOLLOW_ANCHOR_EVENT), success).apply();
    }

    /**
     * Adds num to the stored count and saves the sum. A stored 3 with num 2 writes and returns 5.
     * A negative num lowers the count.
     */
    public int saveFollowAnchorNum(int num) {
        int result = getFollowAnchorNum() + num;
        mPreferences.edit().putInt(getKey(FOLLOW_ANCHOR_NUM), result).apply();
        return result;
    }

    public void saveSendGiftEvent(boolean success) {
        mPreferences.edit().putBoolean(getKey(SEND_GIFT_EVENT), success).apply();
    }

    /**
     * Same read-add-write pattern as saveFollowAnchorNum, but with a long counter.
     */
    public long saveSendGiftNum(long num) {
        long result = getSendGiftNum() + num;
        mPreferences.edit().putLong(getKey(SEND_GIFT_NUM), result).apply();
        return result;
    }

    public void saveWishSendEvent() {
        mPreferences.edit().putBoolean(getKey(WISH_SEND), true).apply();
    }

    public void setShowAnchorEvent() {
        mPreferences.edit().putBoolean(ANCHOR_EVENT, false).apply();
    }
}
