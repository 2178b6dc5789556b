/*
 * Holds five on/off live room display settings, for chat, tips, vehicle, zoo and PK, in one
 * SharedPreferences file that is opened at construction. Each setting has a getter and a saver
 * that share the same key.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

class LiveSettingRepo {

    constructor() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(LIVE_SETTING, Context.MODE_PRIVATE)
    }

    private val mPreferences: SharedPreferences

    /**
     * Every getter defaults to true, so a setting counts as on until its saver stores false.
     */
    fun getSettingChat(): Boolean {
        return mPreferences.getBoolean(LIVE_SETTING_CHAT, true)
    }

    fun getSettingTip(): Boolean {
        return mPreferences.getBoolean(LIVE_SETTING_TIP, true)
    }

    fun getSettingVehicle(): Boolean {
        return mPreferences.getBoolean(LIVE_SETTING_VEHICLE, true)
    }

    fun getSettingZoo(): Boolean {
        return mPreferences.getBoolean(LIVE_SETTING_ZOO, true)
    }

    fun getSettingPK(): Boolean {
        return mPreferences.getBoolean(LIVE_SETTING_PK, true)
    }

    /**
     * Each saver writes with apply, which updates the in-memory values at once and writes to disk
     * in the background, so a getter called right afterwards sees the new value.
     */
    fun saveSettingChat(show: Boolean) {
        mPreferences.edit().apply {
            putBoolean(LIVE_SETTING_CHAT, show)
            apply()
        }
    }

    fun saveSettingTip(show: Boolean) {
        mPreferences.edit().apply {
            putBoolean(LIVE_SETTING_TIP, show)
            apply()
        }
    }

    fun saveSettingVehicle(show: Boolean) {
        mPreferences.edit().apply {
            putBoolean(LIVE_SETTING_VEHICLE, show)
            apply()
        }
    }

    fun saveSettingZoo(show: Boolean) {
        mPreferences.edit().apply {
            putBoolean(LIVE_SETTING_ZOO, show)
            apply()
        }
    }

    fun saveSettingPK(show: Boolean) {
        mPreferences.edit().apply {
            putBoolean(LIVE_SETTING_PK, show)
            apply()
        }
    }

    /**
     * LIVE_SETTING names the preferences file and the other five are keys inside it. Renaming a
     * key makes stored choices read back as the default true.
     */
    companion object {
        const val LIVE_SETTING = "live_setting"                     // 直播间设置
        const val LIVE_SETTING_CHAT = "live_setting_chat"
        const val LIVE_SETTING_TIP = "live_setting_tip"
        const val LIVE_SETTING_VEHICLE = "live_setting_vehicle"
        const val LIVE_SETTING_ZOO = "live_setting_zoo"
        const val LIVE_SETTING_PK = "live_setting_pk"
    }

}
