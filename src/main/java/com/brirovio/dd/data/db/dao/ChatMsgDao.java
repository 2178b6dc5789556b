package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brirovio.dd.data.model.ChatMsg;

/**
 * Room-generated writes on chat_msg; REPLACE deletes and reinserts a row that conflicts on a
 * unique key.
 */
@Dao
public interface ChatMsgDao {
    @Query("SELECT * FROM chat_msg WHERE id=:id")
    ChatMsg getById(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ChatMsg... ChatMsg);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ChatMsg chatMsg);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(ChatMsg... chatMsg);

    @Delete
    void delete(ChatMsg... ChatMsg);

    @Query("DELETE from chat_msg")
    void deleteAll();

    @Query("DELETE FROM chat_msg WHERE uid = :uid")
    void deleteByUid(long uid);

    /**
     * Marks every message of the owner, across all conversations, as read or unread.
     */
    @Query("UPDATE chat_msg SET read = :read WHERE owner_uid = :ownerUid")
    void updateReadByOwnerUid(long ownerUid, boolean read);

    @Query("UPDATE chat_msg SET read = :read WHERE uid = :uid")
    void updateReadByUid(long uid, boolean read);

    @Query("DELETE from chat_msg WHERE uid = :uid AND text = :text AND time = :time")
    void deleteByUidTextTime(long uid, String text, long time);

    /**
     * The parameter named id is matched against the time column, not the id column, so every
     * message with that time is updated.
     */
    @Query("UPDATE chat_msg SET state = :state WHERE time = :id")
    void updateState(long id, int state);

    @Query("UPDATE chat_msg SET translate_state = :state , translate = :translate WHERE uid = :uid AND time = :time")
    void updateTranslateState(long uid, long time, int state, String translate);

    /**
     * Rows with uid 10000 or with uid zero or below are kept for this owner.
     */
    @Query("DELETE FROM chat_msg WHERE owner_uid = :ownerUid AND uid != 10000 AND uid > 0")
    void deleteByOwnerUid(long ownerUid);
}
