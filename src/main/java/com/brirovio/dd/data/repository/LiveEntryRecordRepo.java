/*
 * Thin wrapper over the LiveEntryRecord DAO: it looks up a record by user id and live id, inserts
 * records, and passes a cutoff timestamp to deleteBefore.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.DatabaseFactory;
import com.brirovio.dd.data.db.dao.LiveEntryRecordDao;
import com.brirovio.dd.data.model.LiveEntryRecord;

public class LiveEntryRecordRepo {

    private LiveEntryRecordDao mDao;

    public LiveEntryRecordRepo() {
        mDao = DatabaseFactory.getDatabase().getLiveEntryRecordDao();
    }

    public void deleteExpires(long timestamp) {
        mDao.deleteBefore(timestamp);
    }

    public LiveEntryRecord load(long uid, long liveId) {
        return mDao.getByUidAndLiveId(uid, liveId);
    }

    public long save(LiveEntryRecord record) {
        return mDao.insert(record);
    }

}
