/*
 * Forwards create, read, update and delete calls for ChatUser records to ChatUserDao, plus a paged
 * listing and a level-based id query. Every argument is passed unchanged.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.DatabaseFactory;
import com.brirovio.dd.data.db.dao.ChatUserDao;
import com.brirovio.dd.data.model.ChatUser;

import java.util.List;

public class ChatUserRepo {

    private ChatUserDao mDao;

    public ChatUserRepo() {
        mDao = DatabaseFactory.getDatabase().getChatUserDao();
    }

    public void delete(ChatUser... users) {
        mDao.delete(users);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public List<Long> fetchUserForNick(int belowLevel, long excludeUid) {
        // Hands belowLevel and excludeUid to the DAO unchanged; the level comparison is set by its
        // query.
        return mDao.getIdsBelowLevel(belowLevel, excludeUid);
    }

    public ChatUser load(long id) {
        return mDao.getById(id);
    }

    /**
     * page and pageSize go to the DAO unchanged, so the paging rules are those of getPage.
     */
    public List<ChatUser> loadAll(int page, int pageSize) {
        return mDao.getPage(page, pageSize);
    }

    public void save(ChatUser... users) {
        mDao.insert(users);
    }

    public void update(ChatUser... users) {
        mDao.update(users);
    }

    /**
     * Changes a user's level by uid without loading or rewriting the ChatUser object.
     */
    public void updateUserLevel(long uid, int level) {
        mDao.updateLevel(uid, level);
    }
}
