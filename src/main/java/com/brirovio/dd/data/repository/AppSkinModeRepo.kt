/*
 * Holds the app's skin mode as a string in its own preferences file. It reads as LIGHT until a
 * value has been saved.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.brirovio.dd.MainApplication

object AppSkinModeRepo {
    const val LIGHT = "light"
    const val NIGHT = "night"

    const val SkinMode = "skin_mode"
    const val SKIN = "skin"

    private val sp: SharedPreferences by lazy {
        MainApplication.getInstance().getSharedPreferences(SkinMode, Context.MODE_PRIVATE)
    }

    fun getSkinMode(): String? {
        return sp.getString(SKIN, LIGHT)
    }

    /**
     * Stores any string exactly as given; nothing limits it to LIGHT or NIGHT.
     */
    fun setSkinMode(skin: String) {
        sp.edit {
            putString(SKIN, skin)
        }
    }
}
