/*
 * Stores the signed-in user as a single database row. save copies fields from the parts of a
 * UserFull into a new User, clears the table and inserts that User, so load returns that user or
 * null when none is stored.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.DatabaseFactory;
import com.brirovio.dd.data.db.dao.UserDao;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserDetail;
import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.UserPrivacy;

import java.util.List;

public class UserRepo {

    private UserDao mDao;

    public UserRepo() {
        mDao = DatabaseFactory.getDatabase().getUserDao();
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public User load() {
        List<User> users = mDao.getAll();
        if (users != null && !users.isEmpty()) {
            return users.get(0);
        }
        return null;
    }

    /**
     * The user, detail and privacy parts of userFull are all dereferenced, so each must be
     * non-null. The method returns the same User object it inserted.
     */
    public User save(String token, UserFull userFull) {
        UserBase userBase = userFull.getUser();
        UserDetail userDetail = userFull.getUserDetail();
        UserPrivacy userPrivacy = userFull.getUserPrivacy();

        User user = new User();

        user.setToken(token);
        user.setUid(userBase.getUid());
        user.setShortId(userBase.getShortId());
        user.setName(userBase.getName());
        user.setAvatar(userBase.getAvatar());
        user.setCountry(userBase.getCountry());
        user.setGender(userBase.getGender());
        user.setLevel(userBase.getLevel());
        user.setVipLevel(userBase.getVipLevel());
        user.setVipLevelIcon(userBase.getVipLevelIcon());
        user.setLevelIcon(userBase.getLevelIcon());

        user.setAge(userDetail.getAge());
        user.setBio(userDetail.getBio());
        user.setCovers(userDetail.getCovers());

        user.setBirthday(userPrivacy.getBirthday());

        // 头饰、贵族等级、其他标签、是否匿身
        user.setHeadwear(userBase.getHeadwear());
        user.setNobleLevel(userBase.getNobleLevel());
        user.setLabelList(userBase.getLabelList());
        user.setMystery(userBase.isMystery());

        // Deleting first keeps only one user row, so load's first-row read finds this user.
        mDao.deleteAll();
        mDao.insert(user);

        return user;
    }

    /**
     * update calls the DAO's updateReplacing while updateNoble calls its plain update. The two
     * methods differ only in which DAO method they use.
     */
    public void update(User user) {
        mDao.updateReplacing(user);
    }

    public void updateNoble(User user) {
        mDao.update(user);
    }

}
