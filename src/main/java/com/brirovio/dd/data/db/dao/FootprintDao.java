/*
 * Declares Room access to the footprint table, where each row links an owner (own_uid) to another
 * uid at a time. It covers replace-on-conflict insert and update, a seven-day count and a
 * seven-day page, an id lookup by owner and uid, and a bulk delete by owner.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brirovio.dd.data.model.LocalFootprint;

import java.util.List;

@Dao
public interface FootprintDao {
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertFootprints(LocalFootprint... users);

	@Update(onConflict = OnConflictStrategy.REPLACE)
	void updateFootprint(LocalFootprint users);

	/**
	 * sum(id > 0) adds 1 for each row with a positive id. The window 7 * 24 * 60 * 60 * 1000
	 * equals 604,800,000, which is seven days in milliseconds, so currentTime must use the same
	 * millisecond unit as time.
	 */
	@Query("SELECT sum(id > 0) FROM footprint WHERE own_uid = :ownId AND time > (:currentTime - (7 * 24 * 60 * 60 * 1000))")
	int countRecentFootprints(long ownId, long currentTime);

	@Query("SELECT id FROM footprint WHERE own_uid = :ownUid AND uid = :uid")
	int findFootprintId(long ownUid, long uid);

	/**
	 * Newest first; LIMIT takes the offset before the row count.
	 */
	@Query("SELECT * FROM footprint WHERE own_uid = :ownUid AND time > (:currentTime - (7 * 24 * 60 * 60 * 1000)) order by time desc LIMIT :offset, :limit ")
	List<LocalFootprint> getRecentFootprints(long ownUid, long currentTime, int offset, int limit);

	@Query("DELETE FROM footprint WHERE own_uid = :ownUid")
	void deleteAllByOwner(long ownUid);
}
