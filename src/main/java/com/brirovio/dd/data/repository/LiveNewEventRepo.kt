/*
 * Remembers whether the new-feature tip has been recorded, using the value of
 * BaseParam.sVersionName as the preference key.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.http.param.BaseParam

/**
 * 直播新功能提示数据
 */
class LiveNewEventRepo {

    constructor() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(NEW_EVENT_CONFIG, Context.MODE_PRIVATE)
    }

    private val mPreferences: SharedPreferences

    fun recordNewEventTips() {
        mPreferences.edit().apply {
            // Because the key is the version name, a different version name reads false again
            // until this method is called under that name.
            putBoolean(BaseParam.sVersionName, true)
            apply()
        }
    }

    fun getNewEventTips(): Boolean {
        return mPreferences.getBoolean(BaseParam.sVersionName, false)
    }

    companion object {
        const val NEW_EVENT_CONFIG = "new_event_config"
    }

}
