/*
 * Read-only queries over ChatInfoDao. Each one is scoped by an owner uid, and the list queries
 * also take a uid to exclude, all passed to the DAO unchanged.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.DatabaseFactory;
import com.brirovio.dd.data.db.dao.ChatInfoDao;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatListInfo;

import java.util.List;

public class ChatInfoRepo {

    private ChatInfoDao mDao;

    public ChatInfoRepo() {
        mDao = DatabaseFactory.getDatabase().getChatInfoDao();
    }

    public List<ChatListInfo> loadAllChatListInfos(long ownerUid,long excludeUid) {
        return mDao.listChatList(ownerUid,excludeUid);
    }

    public List<ChatInfo> loadChatInfos(long ownerUid,long uid,int page, int limit) {
        return mDao.listChatInfos(ownerUid,uid, page, limit);
    }

    /**
     * page and pageSize are passed unchanged; whether page counts from zero or is an offset is set
     * by the DAO query.
     */
    public List<ChatListInfo> loadChatListInfos(long ownerUid,long excludeUid,int page, int pageSize) {
        return mDao.listChatListPage(ownerUid, excludeUid, page, pageSize);
    }


    public int loadUnreadCount(long ownerUid, long excludeUid) {
        return mDao.countUnread(ownerUid, excludeUid);
    }

}
