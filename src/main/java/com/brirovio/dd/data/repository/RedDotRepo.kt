/*
 * Keeps red-dot state in two stores: a boolean flag in the red_dot shared preferences and per-user
 * RedDot rows reached through the dao from DatabaseFactory. Both stores are opened lazily on first
 * use. The load methods are marked for worker threads, while the write methods pass straight to
 * the same dao.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import androidx.annotation.WorkerThread
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.db.DatabaseFactory
import com.brirovio.dd.data.db.dao.RedDotDao
import com.brirovio.dd.data.model.RedDot

class RedDotRepo {
    companion object {
        /**
         * 新界面红点
         */
        const val RED_DOT = "red_dot"
        const val ID_NEW_UI = "id_new_ui"
    }

    private val preferences by lazy {
        MainApplication.getInstance()
                .getSharedPreferences(RED_DOT, Context.MODE_PRIVATE)
    }
    private val dao: RedDotDao by lazy {
        DatabaseFactory.getDatabase().redDotDao
    }

    /**
     * Reads true when no value has been stored yet, so the new UI is assumed until idNewUI(false)
     * is called.
     */
    val isIdNewUI: Boolean
        get() = preferences.getBoolean(ID_NEW_UI, true)

    /**
     * Writes with apply, so the change is in memory at once and reaches disk in the background.
     */
    fun idNewUI(isNewUI: Boolean) {
        preferences.edit().apply {
            putBoolean(ID_NEW_UI, isNewUI)
            apply()
        }
    }

    @WorkerThread
    fun loadTwo(userId: Long, twoKey: String): List<RedDot>? {
        return dao.findByTwoKey(userId, twoKey)
    }

    @WorkerThread
    fun loadThree(userId: Long, threeKey: String): RedDot? {
        return dao.findByThreeKey(userId, threeKey)
    }

    fun insert(redDot: RedDot) {
        dao.insert(redDot)
    }

    fun update(redDot: RedDot) {
        dao.update(redDot)
    }

    /**
     * Narrows the count change by three-key as well as user and two-key, while updateMyDress
     * passes only user and two-key.
     */
    fun updateRedDot(userId: Long, twoKey: String, threeKey: String, count: Int) {
        dao.updateCountByThreeKey(userId, twoKey, threeKey, count)
    }

    fun updateMyDress(userId: Long, twoKey: String, count: Int) {
        dao.updateCountByTwoKey(userId, twoKey, count)
    }
}
