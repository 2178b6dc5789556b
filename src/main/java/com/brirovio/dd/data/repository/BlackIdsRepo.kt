/*
 * Passes per-owner blacklist records straight through to the BlackIdsDao, which is taken lazily
 * from the shared database on first use.
 */
package com.brirovio.dd.data.repository

import com.brirovio.dd.data.db.DatabaseFactory
import com.brirovio.dd.data.db.dao.BlackIdsDao
import com.brirovio.dd.data.model.BlackIds

class BlackIdsRepo {
    private val mDao: BlackIdsDao by lazy {
        DatabaseFactory.getDatabase().blackIdsDao
    }

    /**
     * The ids value is a single string, handed to the DAO unchanged.
     */
    fun update(ownUid: Long, ids: String) {
        mDao.updateUserIds(ownUid, ids)
    }

    fun load(ownUid: Long): BlackIds? {
        return mDao.getByOwnUid(ownUid)
    }

    fun insert(blackIds: BlackIds) {
        mDao.insert(blackIds)
    }

}
