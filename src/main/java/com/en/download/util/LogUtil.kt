/*
 * Sends messages to Android's Log: d writes at debug level and log writes at info level.
 */
package com.en.download.util

import android.util.Log

/**
 * Logging for the download module.
 */
object LogUtil {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
