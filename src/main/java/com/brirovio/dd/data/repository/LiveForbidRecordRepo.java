/*
 * Thin wrapper over the LiveForbidRecord DAO: it looks up a record by user id and live id, inserts
 * records, and passes a cutoff timestamp to deleteBefore.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.DatabaseFactory;
import com.brirovio.dd.data.db.dao.LiveForbidRecordDao;
import com.brirovio.dd.data.model.LiveForbidRecord;

public class LiveForbidRecordRepo {

    private LiveForbidRecordDao mDao;

    public LiveForbidRecordRepo() {
        mDao = DatabaseFactory.getDatabase().getLiveForbidRecordDao();
    }

    public void deleteExpires(long timestamp) {
        mDao.deleteBefore(timestamp);
    }

    public LiveForbidRecord load(long uid, long liveId) {
        return mDao.getByUidAndLiveId(uid, liveId);
    }

    public long save(LiveForbidRecord record) {
        return mDao.insert(record);
    }

}
