/*
 * Remembers, for each user, whether a turntable click has been recorded, as a boolean in the
 * turntable_config shared preferences.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

class TurntableRepo {
    companion object {
        const val TURNTABLE_CONFIG = "turntable_config"
        const val TURNTABLE_MORE_CLICK = "turntable_more_click"
    }

    private var preferences: SharedPreferences = MainApplication.getInstance()
            .getSharedPreferences(TURNTABLE_CONFIG, Context.MODE_PRIVATE)

    fun recordFirebaseEvent(userId: Long) {
        preferences.edit().apply {
            // The key includes the user id, so user 42 gets turntable_more_click_42 and each user
            // has a separate flag.
            putBoolean("${TURNTABLE_MORE_CLICK}_$userId", true)
            apply()
        }
    }

    fun getFirebaseEvent(userId: Long): Boolean {
        // Returns false until recordFirebaseEvent has run for this user.
        return preferences.getBoolean("${TURNTABLE_MORE_CLICK}_$userId", false)
    }
}
