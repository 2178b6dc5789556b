/*
 * Declares Room access to live_entry_record: insert-or-replace returning the row id, lookup of one
 * record by uid and live id, and removal of records older than a given time.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brirovio.dd.data.model.LiveEntryRecord;

@Dao
public interface LiveEntryRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(LiveEntryRecord record);

    @Query("SELECT * from live_entry_record WHERE uid = :uid AND live_id = :liveId")
    LiveEntryRecord getByUidAndLiveId(long uid, long liveId);

    // 清除指定时间前的记录
    @Query("DELETE from live_entry_record where time < :time")
    void deleteBefore(long time);
}
