/*
 * Finds the running Application lazily through reflection on ActivityThread.currentApplication and
 * caches it. The getter uses double-checked locking on a volatile field, so the lookup runs once
 * across threads.
 */
package com.faceunity.core.context

import android.annotation.SuppressLint
import android.app.Application

object FUApplication {
    @Volatile
    private var cachedApplication: Application? = null

    @JvmStatic
    val application: Application
        get() {
            if (cachedApplication == null) {
                synchronized(javaClass) {
                    if (cachedApplication == null) cachedApplication = findCurrentApplication()
                }
            }
            return cachedApplication!!
        }

    @SuppressLint("PrivateApi")
    private fun findCurrentApplication(): Application {
        // A null result fails this cast with an exception.
        return Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            .invoke(null) as Application
    }
}
