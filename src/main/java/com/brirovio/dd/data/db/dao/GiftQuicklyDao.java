/*
 * Declares Room access to gift_quickly rows, one looked up per owner. It covers a full wipe,
 * replace-on-conflict insert, a lookup by owner, and two partial updates that rewrite only the
 * named columns of every row with that own_uid.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brirovio.dd.data.model.GiftQuickly;

@Dao
public interface GiftQuicklyDao {

    @Query("DELETE from gift_quickly")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertQuickly(GiftQuickly... quickly);

    @Query("SELECT * FROM gift_quickly WHERE own_uid = :uid")
    GiftQuickly findByOwner(long uid);

    /**
     * Changes only dx, dy and multiple; close and gift keep their stored values, and an owner with
     * no row is left unchanged.
     */
    @Query("UPDATE gift_quickly SET dx = :dx, dy = :dy, multiple = :multiple WHERE own_uid = :uid")
    void updatePosition(long uid, float dx, float dy, int multiple);

    /**
     * Changes only close and gift for the owner's rows, leaving the position fields alone.
     */
    @Query("UPDATE gift_quickly SET close = :close, gift = :gift WHERE own_uid = :uid")
    void updateCloseAndGift(long uid, boolean close, String gift);

}
