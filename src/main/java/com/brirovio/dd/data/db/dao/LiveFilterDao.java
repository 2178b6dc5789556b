/*
 * Declares Room access to live_filter: insert and update that replace conflicting rows, and lookup
 * of one filter by owner uid.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brirovio.dd.data.model.LiveFilter;

@Dao
public interface LiveFilterDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LiveFilter liveFilter);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(LiveFilter liveFilter);

    /**
     * Returns null when no row has this owner uid.
     */
    @Query("SELECT * FROM live_filter WHERE own_uid = :ownUid")
    LiveFilter getByOwnUid(long ownUid);
}
