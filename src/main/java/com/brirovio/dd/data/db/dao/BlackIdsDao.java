package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brirovio.dd.data.model.BlackIds;

/**
 * The private-message blacklist of each signed-in user: one row per owner uid.
 */
@Dao
public interface BlackIdsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BlackIds blackIds);

    @Query("SELECT * FROM black_ids WHERE own_uid = :ownUid")
    BlackIds getByOwnUid(long ownUid);

    /**
     * ids is the list already in the column's JSON form.
     */
    @Query("UPDATE black_ids SET userIds = :ids WHERE own_uid = :ownUid")
    void updateUserIds(long ownUid, String ids);
}
