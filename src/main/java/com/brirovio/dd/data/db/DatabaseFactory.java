/*
 * Lazily builds and hands out one encrypted Room AppDatabase stored in app.db. On the first call,
 * getDatabase() creates it with a SQLCipher open helper keyed by ScUtil.dk and registers the
 * Migration objects declared above, each of which moves the schema up one version. When an older
 * file is opened, Room runs the needed steps in order up to version 12. For example, a file at
 * version 9 runs 9→10, then 10→11, then 11→12.
 */
package com.brirovio.dd.data.db;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.dd.ui.msg.ChatHelper;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public class DatabaseFactory {

    /**
     * Shared across the process once built; it is assigned only inside the synchronized block in
     * getDatabase().
     */
    private static AppDatabase instance;

    // migration1To2 添加贵族相关字段
    private final static Migration migration1To2 = new Migration(1, 2) {
        // Room calls migrate while opening a version-1 file, before any query from the app runs on
        // it.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // These columns are added without NOT NULL, so existing rows get NULL, and the entity
            // fields for them must be nullable for Room's schema check to pass.
            database.execSQL("ALTER TABLE user ADD COLUMN nobleLevel TEXT");
            database.execSQL("ALTER TABLE user ADD COLUMN labelList TEXT");
        }
    };

    // migration2To3 添加官方小助手消息
    private final static Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Runs the single statement that ChatHelper supplies; it has to be one statement,
            // because execSQL executes only one.
            database.execSQL(ChatHelper.INSTANCE.getOfficialBroadcastUidSql());
        }
    };
    // migration3To4 添加记录查看足迹表
    private final static Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Table and column names here must match the entity mapped to footprint exactly,
            // because Room compares them after migrating.
            database.execSQL("CREATE TABLE `footprint` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "`uid` INTEGER NOT NULL, `own_uid` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        }
    };
    // migration4To5 添加隐身相关字段
    private final static Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite refuses to add a NOT NULL column without a default, so DEFAULT 0 meets that
            // rule and also fills every existing row.
            database.execSQL("ALTER TABLE user ADD COLUMN mystery INTEGER NOT NULL DEFAULT 0");
        }
    };

    // migration5To6 添加私信消息相关字段
    private final static Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing messages get airtime 0, while event and actionType start as NULL.
            database.execSQL("ALTER TABLE chat_msg ADD COLUMN airtime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE chat_msg ADD COLUMN event TEXT");
            database.execSQL("ALTER TABLE chat_msg ADD COLUMN actionType TEXT");
        }
    };

    // migration6To7 添加1v1通知相关表
    private final static Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // `read` starts at 0 unless an insert sets it, but expire_time has no default, so
            // every insert must supply it.
            database.execSQL("CREATE TABLE `notice_1v1` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "`own_uid` INTEGER NOT NULL, `user_uid` INTEGER NOT NULL, `time` INTEGER NOT NULL, " +
                    "`read` INTEGER NOT NULL DEFAULT 0, `expire_time` INTEGER NOT NULL)");
        }
    };

    // migration7To8 添加弹窗相关表
    private final static Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // close_time and last_time are NOT NULL with no default, so inserts must supply them;
            // type and today_lives may be NULL.
            database.execSQL("CREATE TABLE `popup_ploy` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "`uid` INTEGER NOT NULL, `type` TEXT, `close_time` INTEGER NOT NULL, " +
                    "`last_time` INTEGER NOT NULL, `today_lives` TEXT)");
        }
    };
    // migration8To9 添加礼物引导相关信息
    private final static Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `gift_guide` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "`own_uid` INTEGER NOT NULL, `gift_type` TEXT, `first` INTEGER NOT NULL DEFAULT 1)");
        }
    };

    // migration9To10 添加消息翻译字段及红点、快捷礼物相关表
    private final static Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // This step adds two columns and creates two tables in one migrate call. If any
            // statement throws, opening the database fails.
            database.execSQL("ALTER TABLE chat_msg ADD COLUMN translate_state INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE chat_msg ADD COLUMN translate TEXT");
            database.execSQL("CREATE TABLE `red_dot` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "`owner_uid` INTEGER NOT NULL, `one_key` TEXT, `two_key` TEXT, " +
                    "`three_key` TEXT, `others` TEXT, `count` INTEGER NOT NULL DEFAULT 0)");
            database.execSQL("CREATE TABLE `gift_quickly` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "`own_uid` INTEGER NOT NULL, `close` INTEGER NOT NULL DEFAULT 1, `gift` TEXT, " +
                    "`dx` REAL NOT NULL DEFAULT -1.0, `dy` REAL NOT NULL DEFAULT -1.0, " +
                    "`multiple` INTEGER NOT NULL DEFAULT 0)");
        }
    };

    // migration10To11 添加用户等级、消息语言、直播间过滤及黑名单相关字段与表
    private final static Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 用户等级信息
            database.execSQL("ALTER TABLE chat_user ADD COLUMN level INTEGER NOT NULL DEFAULT 0");
            // 消息语言
            database.execSQL("ALTER TABLE chat_msg ADD COLUMN language TEXT");
            // 直播间过滤相关配置
            database.execSQL("CREATE TABLE `live_filter` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "`own_uid` INTEGER NOT NULL, `hide_entry` INTEGER NOT NULL DEFAULT 0, " +
                    "`hide_gift` INTEGER NOT NULL DEFAULT 0, `hide_reward` INTEGER NOT NULL DEFAULT 0, " +
                    "`hide_path` INTEGER NOT NULL DEFAULT 0, `hide_anchor_path` INTEGER NOT NULL DEFAULT 0, " +
                    "`close_combo` INTEGER NOT NULL DEFAULT 0)");
            // 私信黑名单
            database.execSQL("CREATE TABLE `black_ids` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "`own_uid` INTEGER NOT NULL, `userIds` TEXT, `expire` INTEGER NOT NULL DEFAULT 0)");
        }
    };

    // migration11To12 增加直播房过滤消息配置
    private final static Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // All three new live_filter flags default to 1, so rows created under version 11 read
            // 1 after the upgrade. This differs from the 0 defaults of the columns added in 10→11.
            database.execSQL("ALTER TABLE live_filter ADD COLUMN combo_shock INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE live_filter ADD COLUMN win_voice INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE live_filter ADD COLUMN show_barrage INTEGER NOT NULL DEFAULT 1");
        }
    };

    /**
     * Returns the shared database and builds it on the first call. The outer null check skips
     * locking once the instance exists. The inner check, made under the class lock, stops a thread
     * that was waiting for the lock from building a second instance.
     */
    public static AppDatabase getDatabase() {
        if (instance == null) {
            synchronized (DatabaseFactory.class) {
                if (instance == null) {
                    // The passphrase is this install's own, kept by ScUtil.dk. If that ever
                    // returns a different value, SQLCipher can no longer open the existing app.db.
                    byte[] passphrase = SQLiteDatabase.getBytes(ScUtil.dk(MainApplication.getInstance()).toCharArray());
                    // SupportFactory makes Room open app.db through SQLCipher with this
                    // passphrase, so the file on disk is encrypted and plain SQLite cannot read
                    // it.
                    SupportFactory factory = new SupportFactory(passphrase);
                    // allowMainThreadQueries lets DAO calls run on the UI thread, which Room
                    // otherwise rejects with an exception. No destructive fallback is set, so if a
                    // step is missing from the migration list, Room throws when it opens an older
                    // file.
                    instance = Room.databaseBuilder(MainApplication.getInstance(), AppDatabase.class, "app.db")
                            .allowMainThreadQueries()
                            .openHelperFactory(factory)
                            .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5, migration4To5,
                                    migration5To6, migration6To7, migration7To8, migration8To9, migration9To10,
                                    migration10To11, migration11To12)
                            .build();
                }
            }
        }
        return instance;
    }

}
