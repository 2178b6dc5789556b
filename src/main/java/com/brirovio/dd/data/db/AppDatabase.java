/*
 * Declares the Room database schema: the fifteen entity classes that become its tables, schema
 * version 12, and sixteen abstract DAO getters that Room's generated subclass implements.
 * DatabaseFactory builds the single instance and supplies the migrations that bring older files up
 * to this version.
 */
package com.brirovio.dd.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.brirovio.dd.data.db.dao.BillingPurchaseDao;
import com.brirovio.dd.data.db.dao.BlackIdsDao;
import com.brirovio.dd.data.db.dao.ChatInfoDao;
import com.brirovio.dd.data.db.dao.ChatMsgDao;
import com.brirovio.dd.data.db.dao.ChatUserDao;
import com.brirovio.dd.data.db.dao.FootprintDao;
import com.brirovio.dd.data.db.dao.GiftGuideDao;
import com.brirovio.dd.data.db.dao.GiftQuicklyDao;
import com.brirovio.dd.data.db.dao.IMSettingsDao;
import com.brirovio.dd.data.db.dao.LiveEntryRecordDao;
import com.brirovio.dd.data.db.dao.LiveFilterDao;
import com.brirovio.dd.data.db.dao.LiveForbidRecordDao;
import com.brirovio.dd.data.db.dao.Notice1V1Dao;
import com.brirovio.dd.data.db.dao.PopupPloyDao;
import com.brirovio.dd.data.db.dao.RedDotDao;
import com.brirovio.dd.data.db.dao.UserDao;
import com.brirovio.dd.data.model.BillingPurchase;
import com.brirovio.dd.data.model.BlackIds;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.GiftGuide;
import com.brirovio.dd.data.model.GiftQuickly;
import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.LiveEntryRecord;
import com.brirovio.dd.data.model.LiveFilter;
import com.brirovio.dd.data.model.LiveForbidRecord;
import com.brirovio.dd.data.model.LocalFootprint;
import com.brirovio.dd.data.model.Notice1v1;
import com.brirovio.dd.data.model.PopupPloy;
import com.brirovio.dd.data.model.RedDot;
import com.brirovio.dd.data.model.User;

/**
 * The version must equal the target of the last migration in DatabaseFactory, which is 11 to 12
 * now. After changing any listed entity's columns, raise it and add a matching Migration, or Room
 * cannot open existing databases. When Room opens a migrated file, it also checks that each table
 * matches these entity definitions.
 */
@Database(entities = {User.class, IMSettings.class, ChatUser.class, ChatMsg.class, LiveEntryRecord.class,
        LiveForbidRecord.class, BillingPurchase.class, LocalFootprint.class, Notice1v1.class, PopupPloy.class,
        GiftGuide.class, RedDot.class, GiftQuickly.class, LiveFilter.class, BlackIds.class}, version = 12)
public abstract class AppDatabase extends RoomDatabase {

    // Each getter is implemented by the subclass Room generates; reach the DAOs through the
    // instance returned by DatabaseFactory.getDatabase().
    public abstract UserDao getUserDao();

    public abstract IMSettingsDao getIMSettingsDao();

    public abstract ChatUserDao getChatUserDao();

    public abstract ChatMsgDao getChatMsgDao();

    public abstract LiveEntryRecordDao getLiveEntryRecordDao();

    public abstract LiveForbidRecordDao getLiveForbidRecordDao();

    public abstract BillingPurchaseDao getBillingPurchaseDao();

    public abstract FootprintDao getFootprintDao();

    public abstract Notice1V1Dao getNotice1V1Dao();

    public abstract PopupPloyDao getPopupPloyDao();

    public abstract RedDotDao getRedDotDao();

    // No ChatInfo entity appears in the list above, so any query this DAO runs has to use tables
    // declared by the listed entities.
    public abstract ChatInfoDao getChatInfoDao();

    public abstract GiftGuideDao getGiftGuideDao();

    public abstract GiftQuicklyDao getGiftQuicklyDao();

    public abstract LiveFilterDao getLiveFilterDao();

    public abstract BlackIdsDao getBlackIdsDao();
}
