/*
 * Tracks the home anchor recommendation in its own SharedPreferences file: whether it has been
 * shown, how many times it was shown today for the current user, and which of two types came last.
 * recordCurrentShow updates all three at once.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.util.DateUtil

/**
 * 首页主播推荐的展示记录
 */
object HomeAnchorRecommendRepo {

    const val HOME_ANCHOR_RECOMMEND = "home_anchor_recommend"
    const val CURRENT_SHOWED = "current_showed"
    const val LAST_TYPE = "last_type"

    private val sp: SharedPreferences by lazy {
        MainApplication.getInstance().getSharedPreferences(HOME_ANCHOR_RECOMMEND, Context.MODE_PRIVATE)
    }

    // 本次是否已经展示
    fun currentShowed(): Boolean {
        return sp.getBoolean(CURRENT_SHOWED, false)
    }

    /**
     * The shown flag has no date or user in its key, so it stays true until recordShowed(false) is
     * called.
     */
    fun recordShowed(showed: Boolean = true) {
        sp.edit().apply {
            putBoolean(CURRENT_SHOWED, showed)
            apply()
        }
    }

    // 记录今日累计展示次数
    private val todayKey get() = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd") + "-" + userId

    /**
     * This falls back to 0 when no user is logged in, so counts made without a user share one key
     * per day ending in -0.
     */
    private val userId: Long
        get() = UserManager.getInstance().user?.uid ?: 0

    fun todayCount(): Int {
        return sp.getInt(todayKey, 0)
    }

    fun recordTodayCount() {
        val count = todayCount() + 1
        sp.edit().apply {
            putInt(todayKey, count)
            apply()
        }
    }

    fun lastType(): Int {
        return sp.getInt(LAST_TYPE, 0)
    }

    fun recordType() {
        // This flips between 0 and 1, starting from the default 0. The first call stores 1 and the
        // next call stores 0.
        val type = 1 - lastType()
        sp.edit().apply {
            putInt(LAST_TYPE, type)
            apply()
        }
    }

    fun recordCurrentShow() {
        recordShowed(true)
        recordTodayCount()
        recordType()
    }

}
