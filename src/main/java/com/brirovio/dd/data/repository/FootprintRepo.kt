/*
 * Forwards footprint records for an owner user to the FootprintDao, taken from the shared database
 * when this is built. The page and count queries both pass in the current time, read at the moment
 * of each call.
 */
package com.brirovio.dd.data.repository

import com.brirovio.dd.data.db.DatabaseFactory
import com.brirovio.dd.data.db.dao.FootprintDao
import com.brirovio.dd.data.model.LocalFootprint

class FootprintRepo {

    private var dao: FootprintDao = DatabaseFactory.getDatabase().footprintDao

    fun save(localFootprint: LocalFootprint) {
        dao.insertFootprints(localFootprint)
    }

    fun update(localFootprint: LocalFootprint) {
        dao.updateFootprint(localFootprint)
    }

    fun load(ownerUid: Long, targetUid: Long): Int {
        return dao.findFootprintId(ownerUid, targetUid)
    }

    /**
     * The offset and limit values page through the results. Because each call reads the clock
     * separately, a count and a page taken moments apart may not line up exactly.
     */
    fun loadAll(ownerUid: Long, offset: Int, limit: Int): List<LocalFootprint> {
        return dao.getRecentFootprints(ownerUid, System.currentTimeMillis(), offset, limit)
    }

    fun loadCount(ownerUid: Long): Int {
        return dao.countRecentFootprints(ownerUid, System.currentTimeMillis())
    }

    fun delete(ownerUid: Long) {
        dao.deleteAllByOwner(ownerUid)
    }

}
