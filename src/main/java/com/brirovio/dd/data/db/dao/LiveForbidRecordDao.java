/*
 * Declares the live_forbid_record queries keyed by uid and live_id: look one record up, insert
 * replacing any conflicting row and return its row id, and purge rows older than a time.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brirovio.dd.data.model.LiveForbidRecord;

@Dao
public interface LiveForbidRecordDao {
  @Query("SELECT * from live_forbid_record WHERE uid = :uid AND live_id = :liveId")
  LiveForbidRecord getByUidAndLiveId(long uid, long liveId);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  long insert(LiveForbidRecord record);

  @Query("DELETE from live_forbid_record where time < :time")
  void deleteBefore(long time);
}
