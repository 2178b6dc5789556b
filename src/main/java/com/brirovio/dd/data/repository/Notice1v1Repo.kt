/*
 * Wraps Notice1V1Dao so callers can store, update, page through, count, mark read and purge
 * one-to-one notices, passing every argument straight to the DAO. It also keeps one boolean in the
 * "notice_1v1" preferences file. That flag reads false until recordAnalytics runs, and no method
 * here sets it back.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.data.db.DatabaseFactory
import com.brirovio.dd.data.db.dao.Notice1V1Dao
import com.brirovio.dd.data.model.Notice1v1
import com.brirovio.dd.MainApplication

class Notice1v1Repo {

    /**
     * Fetched lazily, so the database is first requested when one of the DAO-backed methods is
     * first called.
     */
    private val dao : Notice1V1Dao by lazy {
        DatabaseFactory.getDatabase().notice1V1Dao
    }

    fun save(notice: Notice1v1) {
        dao.insertAll(notice)
    }

    fun load(userId: Long, peerId: Long): Int {
        return dao.findIdByUid(userId, peerId)
    }

    fun update(notice: Notice1v1) {
        dao.update(notice)
    }

    fun delete(currentTime: Long) {
        dao.deleteExpired(currentTime)
    }

    fun read(userId: Long, peerId: Long) {
        dao.markRead(userId, peerId)
    }

    fun loadAll(userId: Long, currentTime: Long, page: Int, size: Int): List<Notice1v1> {
        return dao.getNoticesPage(userId, currentTime, page, size)
    }

    fun loadUnreadCount(uid: Long, currentTime: Long): Int {
        return dao.countUnread(uid, currentTime)
    }

    private val sp: SharedPreferences by lazy {
        MainApplication.getInstance().getSharedPreferences("notice_1v1", Context.MODE_PRIVATE);
    }

    fun isAnalytics(): Boolean {
        return sp.getBoolean("NOTICE_ANALYTICS", false)
    }

    fun recordAnalytics() {
        sp.edit().putBoolean("NOTICE_ANALYTICS", true).apply()
    }

}
