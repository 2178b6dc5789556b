/*
 * Decides whether the video chat tip may show from a single stored millisecond time in the
 * video_chat_config preferences.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import com.brirovio.dd.MainApplication

class VideoChatTipRepo {
    companion object {
        const val VIDEO_CHAT_CONFIG = "video_chat_config"
        const val VIDEO_CHAT_TIPS = "video_chat_tips"
    }

    private val preferences by lazy {
        MainApplication.getInstance()
                .getSharedPreferences(VIDEO_CHAT_CONFIG, Context.MODE_PRIVATE)
    }

    /**
     * Expects a time from the same clock as System.currentTimeMillis, so that canTips can compare
     * the two.
     */
    fun recordTips(time: Long) {
        preferences.edit().apply {
            putLong(VIDEO_CHAT_TIPS, time)
            apply()
        }
    }

    fun canTips(): Boolean {
        val t = preferences.getLong(VIDEO_CHAT_TIPS, 0)
        // -1 disables the tip permanently
        if (t == -1L){
            return false
        }
        // The tip is allowed once more than three hours (10,800,000 ms) have passed; with nothing
        // stored the time is 0, so the tip shows.
        return System.currentTimeMillis() - t > 3 * 60 * 60 * 1000
    }
}
