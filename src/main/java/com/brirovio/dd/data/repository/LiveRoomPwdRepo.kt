/*
 * Saves and reads a live room password for each user in a SharedPreferences file. The key is the
 * constant, a literal plus sign and the user's uid.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.model.manager.UserManager

/**
 * 直播间密码
 **/
class LiveRoomPwdRepo {

    constructor() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(LIVE_ROOM_PWD_CONFIG, Context.MODE_PRIVATE)
    }

    private val mPreferences: SharedPreferences

    /**
     * The user is read once, on first use, so later changes to the logged-in user are not seen by
     * this instance.
     */
    private val user by lazy {
        UserManager.getInstance().user
    }

    fun savePwd(pwd: String) {
        mPreferences.edit().apply {
            putString("$LIVE_ROOM_PWD+${user.uid}", pwd)
            apply()
        }
    }

    fun getPwd(): String? {
        // Returns an empty string when no password was saved.
        return mPreferences.getString("$LIVE_ROOM_PWD+${user.uid}", "")
    }

    companion object {
        const val LIVE_ROOM_PWD_CONFIG = "live_room_pwd_config"
        const val LIVE_ROOM_PWD= "live_room_pwd"
    }

}
