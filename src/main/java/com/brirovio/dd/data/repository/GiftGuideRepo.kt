/*
 * Tracks guide records for each signed-in user and each gift type in the database. saveGiftGuide
 * writes a record with its flag set to false, inserting a new one or updating the existing one.
 * isFirstGift reports true while no record exists for that pair, and otherwise returns the
 * record's isFirst value.
 */
package com.brirovio.dd.data.repository

import com.brirovio.dd.data.db.DatabaseFactory
import com.brirovio.dd.data.db.dao.GiftGuideDao
import com.brirovio.dd.data.model.GiftGuide
import com.brirovio.dd.data.model.User
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.util.LogUtil

class GiftGuideRepo {

    private val mDao: GiftGuideDao by lazy {
        DatabaseFactory.getDatabase().giftGuideDao
    }

    /**
     * Does nothing when no user is signed in, so no record is written in that case.
     */
    fun saveGiftGuide(giftType: String) {
        val user: User? = UserManager.getInstance().user
        if (user != null) {
            val guide = mDao.findGuide(user.uid, giftType)
            if (guide == null) {//没有数据的 新插入
                mDao.insertGuides(GiftGuide(user.uid, giftType, false))
            } else {//更新已存在的数据
                mDao.updateGuides(GiftGuide(user.uid, giftType, false))
            }
        }
    }

    fun isFirstGift(giftType: String): Boolean {
        // When no user is signed in, uid 0 is looked up instead.
        val uid = UserManager.getInstance().user?.uid ?: 0L
        // A missing record counts as first time for this gift type.
        val data = mDao.findGuide(uid, giftType) ?: return true
        LogUtil.logError(GiftGuideRepo::class.java.simpleName, data.toString())
        return data.isFirst()
    }

}
