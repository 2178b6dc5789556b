/*
 * Keeps a per-user quick-send gift record in the database: the gift as Gson JSON, a closed flag,
 * two float coordinates and a multiple. saveQuicklySend creates or updates the record, saveCombo
 * writes the coordinates and multiple, and getQuicklySend reads the record back. Both saveCombo
 * and getQuicklySend cache those values in mDx, mDy and mMultiple.
 */
package com.brirovio.dd.data.repository

import com.google.gson.Gson
import com.brirovio.dd.data.db.DatabaseFactory
import com.brirovio.dd.data.db.dao.GiftQuicklyDao
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.GiftQuickly
import com.brirovio.dd.data.model.manager.UserManager

class GiftQuicklyRepo {

    private val mDao: GiftQuicklyDao by lazy {
        DatabaseFactory.getDatabase().giftQuicklyDao
    }

    /**
     * These start at the same values that a newly inserted record gets.
     */
    var mDx = -1f
    var mDy = -1f
    var mMultiple = 1L

    fun getQuicklySend(): Gift? {
        val user = UserManager.getInstance().user ?: return null
        val quickly = mDao.findByOwner(user.uid) ?: return null
        // A closed record returns null before the cached fields change, so they keep their earlier
        // values.
        if (quickly.isClose) return null
        mDx = quickly.dx
        mDy = quickly.dy
        mMultiple = quickly.multiple.toLong()
        return quickly.gift?.takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, Gift::class.java) }
    }

    fun saveCombo(dx: Float, dy: Float, multiple: Long) {
        val user = UserManager.getInstance().user ?: return
        val quickly = mDao.findByOwner(user.uid) ?: return
        // A negative input keeps the stored value: saveCombo(-1f, 120f, 5) keeps the old dx and
        // writes 120 and 5.
        mDx = if (dx < 0) quickly.dx else dx
        mDy = if (dy < 0) quickly.dy else dy
        mMultiple = multiple
        mDao.updatePosition(user.uid, mDx, mDy, mMultiple.toInt())
    }

    fun saveQuicklySend(gift: Gift?, close: Boolean) {
        if (gift != null && gift.showQuicklySendView()) {
            val user = UserManager.getInstance().user
            if (user != null) {
                // Closing calls deleteAll rather than a delete by owner, and nothing is saved
                // unless the gift passes showQuicklySendView.
                if (close) {
                    mDao.deleteAll()
                } else {
                    val quickly = mDao.findByOwner(user.uid)
                    if (quickly == null) {
                        mDao.insertQuickly(GiftQuickly(user.uid, close, Gson().toJson(gift), -1.0f, -1.0f, 1))
                    } else {
                        mDao.updateCloseAndGift(user.uid, close, Gson().toJson(gift))
                    }
                }
            }
        }
    }

}
