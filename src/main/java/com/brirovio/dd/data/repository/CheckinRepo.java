/*
 * Stores check-in and dialog display times as millisecond timestamps in private "checkin"
 * preferences. The task-center keys get the current user's uid appended, so each account on the
 * device has its own record. The plain check-in dialog key is shared by all users. Every check
 * compares a stored time with the current time through DateUtil.isSameDay.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.util.DateUtil;

public class CheckinRepo {

    private static final String SHOW_CHECKIN_DIALOG_TIME = "show_checkin_dialog_time";
    private static final String SHOW_TASK_CENTER_CHECKIN_DIALOG_TIME = "show_task_center_checkin_dialog_time";
    private static final String TASK_CENTER_CHECKIN_TIME = "task_center_checkin_time";

    private final SharedPreferences mPreferences;

    public CheckinRepo() {
        mPreferences = MainApplication.getInstance().getSharedPreferences("checkin", Context.MODE_PRIVATE);
    }

    /**
     * With no logged-in user the bare key is used. With uid 42, "task_center_checkin_time" becomes
     * "task_center_checkin_time42". Values written before login sit under the bare key and are not
     * read once a user is set.
     */
    private String getTaskCenterKey(String key) {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return key;
        }
        return key + user.getUid();
    }

    /**
     * 今天是否已经签到了。
     */
    public boolean isTaskCenterCheckinedToday() {
        // A missing entry reads as 0, the epoch, which does not count as today, so a user with no
        // record is reported as not checked in.
        long time = mPreferences.getLong(getTaskCenterKey(TASK_CENTER_CHECKIN_TIME),0);
        return DateUtil.isSameDay(System.currentTimeMillis(),time);
    }

    /**
     * After this call, shouldShowCheckinDialog returns false for the rest of the same day, for
     * every user.
     */
    public void setHaveShowCheckinDialog() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(SHOW_CHECKIN_DIALOG_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * 保存显示签到对话框的时间。
     */
    public void setHaveShowTaskCenterCheckinDialog() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(getTaskCenterKey(SHOW_TASK_CENTER_CHECKIN_DIALOG_TIME), System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Marks the current user as checked in today, for isTaskCenterCheckinedToday.
     */
    public void setTaskCenterCheckinTime() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(getTaskCenterKey(TASK_CENTER_CHECKIN_TIME), System.currentTimeMillis());
        editor.apply();
    }

    public boolean shouldShowCheckinDialog() {
        long lastTime = mPreferences.getLong(SHOW_CHECKIN_DIALOG_TIME, 0L);
        // 0 means the dialog has never been recorded as shown, so it is shown. After that it
        // appears at most once per day.
        if (lastTime == 0) {
            return true;
        }
        return !DateUtil.isSameDay(System.currentTimeMillis(), lastTime);
    }

    /**
     * 判断今天是否还应该显示签到对话框。
     */
    public boolean shouldShowTaskCenterCheckinDialog() {
        // Same rule as shouldShowCheckinDialog, but with a separate record for each user through
        // getTaskCenterKey.
        long lastTime = mPreferences.getLong(getTaskCenterKey(SHOW_TASK_CENTER_CHECKIN_DIALOG_TIME), 0L);
        if (lastTime == 0) {
            return true;
        }
        return !DateUtil.isSameDay(System.currentTimeMillis(), lastTime);
    }
}
