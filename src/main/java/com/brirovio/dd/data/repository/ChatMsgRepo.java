/*
 * Forwards inserts, updates and deletes of chat messages to ChatMsgDao. Some calls take whole
 * ChatMsg objects, and others take a uid, an owner uid or a message id. A ChatInfo's fields can
 * also pick the rows, without any ChatMsg id.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.DatabaseFactory;
import com.brirovio.dd.data.db.dao.ChatMsgDao;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatMsg;

public class ChatMsgRepo {

    private ChatMsgDao mDao;

    public ChatMsgRepo() {
        mDao = DatabaseFactory.getDatabase().getChatMsgDao();
    }


    public void delete(ChatMsg... chatMsg) {
        mDao.delete(chatMsg);
    }

    /**
     * 清空所有聊天信息。
     */
    public void deleteAll() {
        mDao.deleteAll();
    }

    /**
     * Only ownerUid reaches the DAO; which rows deleteByOwnerUid removes is set by its query.
     */
    public void deleteAllExcludeOffice(long ownerUid) {
        mDao.deleteByOwnerUid(ownerUid);
    }

    /**
     * 根据消息id查询消息详情。
     */
    public ChatMsg load(long id) {
        return mDao.getById(id);
    }

    /**
     * 保存聊天记录。
     */
    public long save(ChatMsg msg) {
        return mDao.insert(msg);
    }

    public void update(ChatMsg... msg) {
        mDao.update(msg);
    }

    public void updateAllRead(long ownerUid, boolean isRead) {
        mDao.updateReadByOwnerUid(ownerUid, isRead);
    }

    /**
     * 更新单个用户的消息已读、未读状态。
     */
    public void updateRead(long uid, boolean isRead) {
        mDao.updateReadByUid(uid, isRead);
    }

    public void updateState(long id, int state) {
        mDao.updateState(id, state);
    }

    /**
     * The message is found by the ChatInfo's uid and time, not by a message id.
     */
    public void updateTranslate(ChatInfo data) {
        mDao.updateTranslateState(data.getUid(), data.getTime(), data.getTranslateState(), data.getTranslate());
    }

    public void delete(ChatInfo data) {
        // Rows are matched on uid, text and time together, so a change to any one of these on the
        // ChatInfo stops the match.
        mDao.deleteByUidTextTime(data.getUid(), data.getText(), data.getTime());
    }

    public void deleteAll(long uid) {
        mDao.deleteByUid(uid);
    }

    /**
     * Bulk insert with no return value, unlike save(ChatMsg), which returns the DAO's insert
     * result.
     */
    public void save(ChatMsg... msg) {
        mDao.insertAll(msg);
    }
}
