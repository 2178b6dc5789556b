/*
 * Stores one boolean in its own SharedPreferences file, which is opened when the repo is built:
 * whether user names are hidden in live rooms.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

/**
 * 直播隐藏用户名留存信息
 */
class LiveHideNameRepo {

    constructor() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(HIDE_NAME_CONFIG, Context.MODE_PRIVATE)
    }

    private val mPreferences: SharedPreferences

    fun recordHideName(hideName: Boolean) {
        mPreferences.edit().apply {
            putBoolean(HIDE_NAME, hideName)
            apply()
        }
    }

    fun getHideName(): Boolean {
        // This defaults to true, so names count as hidden until recordHideName(false) is saved.
        return mPreferences.getBoolean(HIDE_NAME, true)
    }

    companion object {
        const val HIDE_NAME_CONFIG = "hide_name_config"
        const val HIDE_NAME = "hide_name"     // 是否隐藏名字
    }

}
