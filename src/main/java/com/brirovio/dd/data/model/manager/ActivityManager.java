/*
 * Keeps one process-wide list of activities in the order callers register them and answers
 * questions about it: the newest entry, whether a live one of a given class exists, and whether an
 * activity tops the system's front task. The list changes only through add, remove and finishAll,
 * so it is accurate only if callers add each activity when it starts and remove it when it ends.
 */
package com.brirovio.dd.data.model.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityManager {

    /**
     * Insertion order matters here, since getTop treats the last element as the newest; add does
     * not check for duplicates.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    /**
     * The holder class is initialized on the first getInstance call, which builds the single
     * instance lazily and thread-safely through JVM class initialization.
     */
    private static class SingletonFactory {
        private static final ActivityManager sInstance = new ActivityManager();

        static ActivityManager getSingleton() {
            return sInstance;
        }
    }

    public static ActivityManager getInstance() {
        return SingletonFactory.getSingleton();
    }

    public void add(Activity activity) {
        if (activity != null) {
            mActivities.add(activity);
        }
    }

    public boolean appForeground() {
        Activity top = getTop();
        if (top == null) {
            return false;
        }
        return foreground(top);
    }

    public void finishAll() {
        // Removing through the iterator rather than the list keeps the loop from throwing
        // ConcurrentModificationException; the list is empty afterwards.
        Iterator<Activity> iterator = mActivities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            activity.finish();
            iterator.remove();
        }
    }

    /**
     * 当前 Activity 是否位于前台
     *
     * @param activity Activity
     * @return 是否位于前台
     */
    public boolean foreground(Activity activity) {
        // Activity is a Context, so this resolves to foreground(Context, String) with the
        // activity's own fully qualified class name.
        String targetClassName = activity.getClass().getName();
        return foreground(activity, targetClassName);
    }

    public List<Activity> getRunningActivity() {
        // Returns the live list, not a copy, so changes made through it alter the registry.
        return mActivities;
    }

    public int getRunningActivitySize() {
        return mActivities.size();
    }

    @Nullable
    public Activity getRunningTargetActivity(String targetClassName) {
        for (int i = 0; i < mActivities.size(); i++) {
            Activity activity = mActivities.get(i);
            // Activities already finishing or destroyed are skipped, so the first live match in
            // insertion order wins.
            if (activity.isDestroyed() || activity.isFinishing()) {
                continue;
            }
            if (TextUtils.equals(activity.getClass().getName(), targetClassName)) {
                return activity;
            }
        }
        return null;
    }

    public Activity getTop() {
        if (mActivities.size() > 0) {
            return mActivities.get(mActivities.size() - 1);
        }
        return null;
    }

    public boolean isRunning(String targetClassName) {
        if (TextUtils.isEmpty(targetClassName)) {
            return false;
        }
        if (mActivities.isEmpty()) {
            return false;
        }
        for (int i = 0; i < mActivities.size(); i++) {
            Activity activity = mActivities.get(i);
            if (activity.isDestroyed() || activity.isFinishing()) {
                continue;
            }
            if (TextUtils.equals(activity.getClass().getName(), targetClassName)) {
                return true;
            }
        }
        return false;
    }

    public void remove(Activity activity) {
        if (activity != null) {
            // List.remove drops only the first equal entry.
            mActivities.remove(activity);
        }
    }

    private ActivityManager() {

    }

    /**
     * @param targetClassName 全路径 Activity name
     * @return 当前 Activity 是否位于前台
     */
    public boolean foreground(@Nullable Context context, String targetClassName) {
        if (context == null || TextUtils.isEmpty(targetClassName)) {
            return false;
        }

        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        @SuppressWarnings("deprecation")
        List<android.app.ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
        if (taskInfo != null && !taskInfo.isEmpty()) {
            return targetClassName.equals(taskInfo.get(0).topActivity.getClassName());
        }
        return false;
    }
}
