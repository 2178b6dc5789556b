/*
 * Persists login details in a SharedPreferences file that is opened on first use: the last login
 * method, the phone number, the area code and a login state. Each value has a setter named after
 * it and a matching getter.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

class LoginRepo {

    private val mPreferences: SharedPreferences by lazy {
        MainApplication.getInstance().getSharedPreferences(LOGIN_CONFIG, Context.MODE_PRIVATE)
    }

    fun last(last: Int) {
        mPreferences.edit().apply {
            putInt(LOGIN_LAST, last)
            apply()
        }
    }

    fun getLast(): Int {
        // Returns L_NONE when no login method was recorded.
        return mPreferences.getInt(LOGIN_LAST, L_NONE)
    }

    fun phone(phone: String) {
        mPreferences.edit().apply {
            putString(LOGIN_PHONE, phone)
            apply()
        }
    }

    fun area(area: String) {
        mPreferences.edit().apply {
            putString(LOGIN_AREA, area)
            apply()
        }
    }

    fun getPhone(): String? {
        // The phone number and area code read back as empty strings when they were never saved.
        return mPreferences.getString(LOGIN_PHONE, "")
    }

    fun getArea(): String? {
        return mPreferences.getString(LOGIN_AREA, "")
    }

    fun isLogin(): Int {
        // Returns NONE (18) when nothing was stored. login() stores any int it is given without
        // checking it.
        return mPreferences.getInt(LOGIN_S, NONE)
    }

    fun login(isLogin: Int) {
        mPreferences.edit().apply {
            putInt(LOGIN_S, isLogin)
            apply()
        }
    }

    companion object {
        const val LOGIN_CONFIG = "login_config"         // 登录配置
        const val LOGIN_LAST = "login_last"             // 登录方式
        const val LOGIN_PHONE = "login_phone"           // 登录手机号
        const val LOGIN_AREA = "login_area"             // 国家区号
        const val LOGIN_S = "login"                     // 登录状态

        /**
         * Login-method codes run from 32 to 36 and login-state codes from 16 to 18, so the two
         * ranges never overlap.
         */
        const val L_NONE = 32       // 没有登录
        const val L_PWD = 33        // 账号密码登录
        const val L_SMS = 34        // 短信登录
        const val L_GOOGLE = 35     // Google登录
        const val L_FACEBOOK = 36   // Facebook登录

        const val NONE = 18         // 未登录
        const val LOGIN = 16        // 已登录
        const val LOGOUT = 17       // 登录注销
    }

}
