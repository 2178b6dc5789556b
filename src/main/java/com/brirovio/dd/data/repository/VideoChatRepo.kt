/*
 * Holds two video chat switches, ringtone and shock, as booleans in shared preferences that are
 * opened once when the repo is built.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

class VideoChatRepo {
    companion object {
        const val VIDEO_CHAT_CONFIG = "video_chat_config"
        const val RINGTONE = "ringtone"
        const val SHOCK = "shock"
    }
    /**
     * The literal name equals VIDEO_CHAT_CONFIG, which VideoChatTipRepo also uses, so both repos
     * read and write one preferences file.
     */
    private var preferences: SharedPreferences = MainApplication.getInstance()
            .getSharedPreferences("video_chat_config", Context.MODE_PRIVATE)

    fun saveRingtone(enabled: Boolean){
        preferences.edit().apply {
            putBoolean(RINGTONE, enabled)
            apply()
        }
    }

    fun saveShock(enabled: Boolean){
        preferences.edit().apply {
            putBoolean(SHOCK, enabled)
            apply()
        }
    }

    /**
     * Both switches read true when they have never been saved.
     */
    fun getRingtone(): Boolean {
        return preferences.getBoolean(RINGTONE, true)
    }

    fun getShock(): Boolean {
        return preferences.getBoolean(SHOCK, true)
    }

}
