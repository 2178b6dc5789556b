/*
 * Room queries for the chat_user table: lookup by id, paged reads, replace-on-conflict writes,
 * clearing, and level-based selection and update.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brirovio.dd.data.model.ChatUser;

import java.util.List;

@Dao
public interface ChatUserDao {

    @Query("SELECT * FROM chat_user where id = :id")
    ChatUser getById(long id);

    /**
     * SQLite's LIMIT a, b takes the offset first, so offset 20, limit 10 returns rows 21 to 30;
     * with no ORDER BY, pages follow SQLite's row order.
     */
    @Query("SELECT * FROM chat_user limit :offset, :limit")
    List<ChatUser> getPage(int offset, int limit);

    /**
     * REPLACE drops a clashing row and writes the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ChatUser... users);

    @Delete
    void delete(ChatUser... users);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(ChatUser... users);

    @Query("DELETE from chat_user")
    void deleteAll();

    /**
     * 获取等级低于指定等级的用户ID列表
     */
    @Query("select id from chat_user where level < :level and id != :excludeUid and id > 0")
    List<Long> getIdsBelowLevel(int level, long excludeUid);

    /**
     * 只更新等级字段
     */
    @Query("UPDATE chat_user SET level = :level WHERE id = :uid")
    void updateLevel(long uid, int level);
}
