/*
 * Declares the Room operations on the red_dot table, where rows are scoped by owner_uid and
 * addressed by two_key and three_key. Inserts replace conflicting rows. Updates either rewrite
 * whole entities by id or set count on every row matching a key filter.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brirovio.dd.data.model.RedDot;

import java.util.List;

@Dao
public interface RedDotDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RedDot... reds);

    @Update(onConflict = OnConflictStrategy.REPLACE )
    void update(RedDot... reds);

    @Query("SELECT * FROM red_dot WHERE owner_uid = :ownUid AND two_key = :twoKey")
    List<RedDot> findByTwoKey(long ownUid, String twoKey);

    /**
     * Returns a single row, or null when none matches; if several rows match, only the first one
     * read is returned.
     */
    @Query("SELECT * FROM red_dot WHERE owner_uid = :ownUid AND three_key = :threeKey")
    RedDot findByThreeKey(long ownUid, String threeKey);

    @Query("UPDATE red_dot SET count = :count WHERE owner_uid = :ownUid AND two_key = :twoKey")
    void updateCountByTwoKey(long ownUid, String twoKey, int count);

    @Query("UPDATE red_dot SET count = :count WHERE owner_uid = :ownUid AND two_key = :twoKey AND three_key = :threeKey")
    void updateCountByThreeKey(long ownUid, String twoKey, String threeKey, int count);
}
