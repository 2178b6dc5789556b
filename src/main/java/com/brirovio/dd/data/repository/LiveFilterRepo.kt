/*
 * Passes LiveFilter load, insert and update straight through to a DAO that is fetched from the
 * database on first use. load looks a filter up by owner uid and may return null.
 */
package com.brirovio.dd.data.repository

import com.brirovio.dd.data.db.DatabaseFactory
import com.brirovio.dd.data.db.dao.LiveFilterDao
import com.brirovio.dd.data.model.LiveFilter

class LiveFilterRepo {

    private val mDao: LiveFilterDao by lazy {
        DatabaseFactory.getDatabase().liveFilterDao
    }

    fun load(ownerUid: Long): LiveFilter? {
        return mDao.getByOwnUid(ownerUid)
    }

    fun insert(filter: LiveFilter) {
        mDao.insert(filter)
    }

    fun update(filter: LiveFilter) {
        mDao.update(filter)
    }

}
