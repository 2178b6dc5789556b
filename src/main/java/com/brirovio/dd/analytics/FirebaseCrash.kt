/*
 * Sets one custom key-value pair first, so Crashlytics attaches it when recordException logs the
 * given throwable.
 */
package com.brirovio.dd.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

object FirebaseCrash {

    fun recordCrash(throwable: Throwable, customKey: String, customValue: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(customKey, customValue)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
