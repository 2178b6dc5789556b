/*
 * Persists one boolean guide flag in its own preferences file; isGuide returns false until
 * saveGuide has stored a value.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.brirovio.dd.MainApplication

class AnchorLiveGuideRepo {

    companion object {
        const val ANCHOR_LIVE_GUIDE = "anchor_live_guide"
        const val GUIDE = "guide"
    }

    private val sp: SharedPreferences by lazy {
        MainApplication.getInstance().getSharedPreferences(ANCHOR_LIVE_GUIDE, Context.MODE_PRIVATE)
    }

    fun isGuide(): Boolean {
        return sp.getBoolean(GUIDE, false)
    }

    /**
     * The edit extension applies asynchronously by default, so the value may not be on disk yet
     * when this returns.
     */
    fun saveGuide(guide: Boolean) {
        sp.edit {
            putBoolean(GUIDE, guide)
        }
    }
}
