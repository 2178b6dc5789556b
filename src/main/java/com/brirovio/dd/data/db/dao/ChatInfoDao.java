package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatListInfo;

import java.util.List;

/**
 * Read-only queries that join chat_user with chat_msg for one owner's conversations.
 */
@Dao
public interface ChatInfoDao {

    /**
     * read=0 evaluates to 1 per unread message, so the sum counts unread rows; with no matching
     * rows SQL returns NULL.
     */
    @Query("select sum(read=0) from chat_msg m where m.uid != :excludeUid and m.owner_uid = :ownerUid")
    int countUnread(long ownerUid, long excludeUid);

    /**
     * time is also selected as id, so the message time becomes the ChatInfo id; offset comes
     * before limit in SQLite's "limit a, b" form.
     */
    @Query("select * ,time as id from chat_user u, chat_msg m where u.id = m.uid and m.owner_uid = :ownerUid and m.uid = :uid order by m.time desc limit :offset, :limit")
    List<ChatInfo> listChatInfos(long ownerUid, long uid, int offset, int limit);

    /**
     * The inner order by time desc is meant to make the grouped non-aggregate columns come from
     * the newest message per uid; SQLite does not guarantee which row a group takes them from.
     */
    @Query("select uid, name, avatar, level, anchor_name, gender, labels, payload_type, text_in_list, time, sum(read=0) as unread_count from (select * from chat_user u, chat_msg m where u.id = m.uid and u.id != :excludeUid and m.owner_uid = :ownerUid order by time desc)group by uid order by time desc")
    List<ChatListInfo> listChatList(long ownerUid, long excludeUid);

    /**
     * Unlike listChatList, there is no outer order by, so page order is whatever order grouping
     * produces.
     */
    @Query("select uid, name, avatar, level, anchor_name, gender, labels, payload_type, text_in_list, time, sum(read=0) as unread_count from (select * from chat_user u, chat_msg m where u.id = m.uid and u.id != :excludeUid and m.owner_uid = :ownerUid order by time desc)group by uid limit :offset, :limit")
    List<ChatListInfo> listChatListPage(long ownerUid, long excludeUid, int offset, int limit);
}
