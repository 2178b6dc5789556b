package com.brirovio.dd.util

import android.content.pm.ApplicationInfo
import android.os.StrictMode
import com.brirovio.dd.MainApplication

/**
 * In a debuggable build, watches the main thread for disk and network work (StrictMode, reported
 * to the log); a release build is left alone.
 */
object DebugProperty {

    fun startMonitoring() {
        val app = MainApplication.getInstance() ?: return
        if (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) return
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build()
        )
    }
}
