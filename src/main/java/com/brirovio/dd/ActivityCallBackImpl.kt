/*
 * Registers each activity with the shared ActivityManager instance when it is created, then calls
 * LanguageUtil.applySelectedLocale on it, and removes it from that instance when it is destroyed.
 * The other lifecycle callbacks are left empty.
 */
package com.brirovio.dd

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.brirovio.dd.data.model.manager.ActivityManager
import com.brirovio.dd.util.LanguageUtil

/**
 * 跟踪已创建的Activity并应用语言设置
 */
class ActivityCallBackImpl : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The add runs before the locale call, so the activity is already registered even if
        // applySelectedLocale throws.
        ActivityManager.getInstance().add(activity)

        LanguageUtil.applySelectedLocale(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Undoes the add made in onActivityCreated for this same activity.
        ActivityManager.getInstance().remove(activity)
    }
}
