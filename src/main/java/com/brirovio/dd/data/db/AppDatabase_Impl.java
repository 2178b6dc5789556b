/*
 * Opens, creates, checks and clears the app's local SQLite database of fifteen tables, and hands
 * out one lazily built DAO object per DAO type. createOpenHelper wires the delegate below into a
 * RoomOpenHelper. On a new file that delegate creates every table and records the schema identity
 * hash. On an existing file it compares each table's layout with the expected one before onOpen
 * stores the connection and starts the invalidation tracker, whose watched tables come from
 * createInvalidationTracker. The DAO getters use this object as a shared lock and pass it to every
 * DAO they build.
 */
package com.brirovio.dd.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brirovio.dd.data.db.dao.BillingPurchaseDao;
import com.brirovio.dd.data.db.dao.BillingPurchaseDao_Impl;
import com.brirovio.dd.data.db.dao.BlackIdsDao;
import com.brirovio.dd.data.db.dao.BlackIdsDao_Impl;
import com.brirovio.dd.data.db.dao.ChatInfoDao;
import com.brirovio.dd.data.db.dao.ChatInfoDao_Impl;
import com.brirovio.dd.data.db.dao.ChatMsgDao;
import com.brirovio.dd.data.db.dao.ChatMsgDao_Impl;
import com.brirovio.dd.data.db.dao.ChatUserDao;
import com.brirovio.dd.data.db.dao.ChatUserDao_Impl;
import com.brirovio.dd.data.db.dao.FootprintDao;
import com.brirovio.dd.data.db.dao.FootprintDao_Impl;
import com.brirovio.dd.data.db.dao.GiftGuideDao;
import com.brirovio.dd.data.db.dao.GiftGuideDao_Impl;
import com.brirovio.dd.data.db.dao.GiftQuicklyDao;
import com.brirovio.dd.data.db.dao.GiftQuicklyDao_Impl;
import com.brirovio.dd.data.db.dao.IMSettingsDao;
import com.brirovio.dd.data.db.dao.IMSettingsDao_Impl;
import com.brirovio.dd.data.db.dao.LiveEntryRecordDao;
import com.brirovio.dd.data.db.dao.LiveEntryRecordDao_Impl;
import com.brirovio.dd.data.db.dao.LiveFilterDao;
import com.brirovio.dd.data.db.dao.LiveFilterDao_Impl;
import com.brirovio.dd.data.db.dao.LiveForbidRecordDao;
import com.brirovio.dd.data.db.dao.LiveForbidRecordDao_Impl;
import com.brirovio.dd.data.db.dao.Notice1V1Dao;
import com.brirovio.dd.data.db.dao.Notice1V1Dao_Impl;
import com.brirovio.dd.data.db.dao.PopupPloyDao;
import com.brirovio.dd.data.db.dao.PopupPloyDao_Impl;
import com.brirovio.dd.data.db.dao.RedDotDao;
import com.brirovio.dd.data.db.dao.RedDotDao_Impl;
import com.brirovio.dd.data.db.dao.UserDao;
import com.brirovio.dd.data.db.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Each method in this class lists the tables by hand: createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables. A table added to or removed from
 * one of these lists has to be changed in all the others too, or creation, validation, observation
 * or clearing falls out of step.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is assigned at most once, by its getter. volatile makes the
  // value written inside the synchronized block visible to threads that read it on the getter's
  // unsynchronized fast path.
  private volatile UserDao _userDao;

  private volatile IMSettingsDao _iMSettingsDao;

  private volatile ChatUserDao _chatUserDao;

  private volatile ChatMsgDao _chatMsgDao;

  private volatile LiveEntryRecordDao _liveEntryRecordDao;

  private volatile LiveForbidRecordDao _liveForbidRecordDao;

  private volatile BillingPurchaseDao _billingPurchaseDao;

  private volatile FootprintDao _footprintDao;

  private volatile Notice1V1Dao _notice1V1Dao;

  private volatile PopupPloyDao _popupPloyDao;

  private volatile GiftGuideDao _giftGuideDao;

  private volatile RedDotDao _redDotDao;

  private volatile GiftQuicklyDao _giftQuicklyDao;

  private volatile LiveFilterDao _liveFilterDao;

  private volatile BlackIdsDao _blackIdsDao;

  // Unlike the other fifteen DAO fields, this one has no table of matching name among those
  // created below. Its getter builds it the same way as the rest.
  private volatile ChatInfoDao _chatInfoDao;

  // Builds the SQLite open helper that Room uses for this database. The delegate handles schema
  // creation, destruction, opening and validation. It is wrapped in a RoomOpenHelper callback, and
  // that callback and the file name go into a configuration. The factory taken from Room's
  // configuration turns that configuration into the helper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 12 is the schema version handed to the delegate. The two strings after the delegate are the
    // identity hash and the legacy hash. RoomOpenHelper compares them with the hash stored in
    // room_master_table to decide whether an existing file already matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      // Runs on a brand-new file and creates every table. IF NOT EXISTS lets the statements run
      // over tables that are already present without failing. Column names, types and NOT NULL
      // flags here must agree exactly with onValidateSchema, or the next open of the same file
      // reports a mismatch.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is an INTEGER NOT NULL primary key without AUTOINCREMENT, so rows are keyed by the
        // uid the caller supplies. A second insert with the same uid collides on the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`uid` INTEGER NOT NULL, `short_id` INTEGER NOT NULL, `token` TEXT, `name` TEXT, `country` TEXT, `gender` TEXT, `avatar` TEXT, `level` INTEGER NOT NULL, `level_icon` TEXT, `age` INTEGER NOT NULL, `bio` TEXT, `covers` TEXT, `birthday` INTEGER NOT NULL, `vip_level` TEXT, `vip_level_icon` TEXT, `headwear` TEXT, `nobleLevel` TEXT, `labelList` TEXT, `mystery` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // mId uses AUTOINCREMENT, so SQLite hands out ids that keep rising and are not reused
        // after deletes. An insert that leaves the id to SQLite gets the next one in that
        // sequence.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_settings` (`mId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `client_id` TEXT, `server_url` TEXT, `username` TEXT, `pwd` TEXT)");
        // Keyed like user: id is supplied by the caller rather than generated, and level is the
        // only other column that rejects null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_user` (`id` INTEGER NOT NULL, `name` TEXT, `avatar` TEXT, `gender` TEXT, `labels` TEXT, `level` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This table has twenty-one columns. Every INTEGER column is NOT NULL and rejects null on
        // insert, while all the TEXT columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_msg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `owner_uid` INTEGER NOT NULL, `payload_type` TEXT, `text` TEXT, `text_in_list` TEXT, `time` INTEGER NOT NULL, `show_time` INTEGER NOT NULL, `read` INTEGER NOT NULL, `is_me` INTEGER NOT NULL, `state` INTEGER NOT NULL, `anchor_avatar` TEXT, `anchor_name` TEXT, `jump_url` TEXT, `img_url` TEXT, `airtime` INTEGER NOT NULL, `event` TEXT, `actionType` TEXT, `translate_state` INTEGER NOT NULL, `translate` TEXT, `language` TEXT)");
        // live_entry_record and live_forbid_record have the same four-column layout but are
        // separate tables. Each keeps its own AUTOINCREMENT sequence for id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_entry_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `live_id` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_forbid_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `live_id` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        // price is stored as nullable TEXT beside price_micros, a NOT NULL integer. Both are
        // stored as given; nothing here converts one into the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `billing_purchase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `sku` TEXT, `token` TEXT, `currency` TEXT, `price` TEXT, `price_micros` INTEGER NOT NULL, `status` TEXT, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `footprint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `own_uid` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        // expire_time and time are independent NOT NULL integers; the schema places no constraint
        // relating one to the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notice_1v1` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_uid` INTEGER NOT NULL, `own_uid` INTEGER NOT NULL, `time` INTEGER NOT NULL, `expire_time` INTEGER NOT NULL, `read` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `popup_ploy` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `type` TEXT, `close_time` INTEGER NOT NULL, `last_time` INTEGER NOT NULL, `today_lives` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gift_guide` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `own_uid` INTEGER NOT NULL, `gift_type` TEXT, `first` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `red_dot` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `owner_uid` INTEGER NOT NULL, `one_key` TEXT, `two_key` TEXT, `three_key` TEXT, `others` TEXT, `count` INTEGER NOT NULL)");
        // dx and dy are the only REAL columns in the whole schema. Validation expects the REAL
        // type for both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gift_quickly` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `own_uid` INTEGER NOT NULL, `close` INTEGER NOT NULL, `gift` TEXT, `dx` REAL NOT NULL, `dy` REAL NOT NULL, `multiple` INTEGER NOT NULL)");
        // After id and own_uid come nine NOT NULL integer columns. Validation checks every one of
        // the nine individually.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_filter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `own_uid` INTEGER NOT NULL, `hide_entry` INTEGER NOT NULL, `hide_gift` INTEGER NOT NULL, `hide_reward` INTEGER NOT NULL, `hide_path` INTEGER NOT NULL, `hide_anchor_path` INTEGER NOT NULL, `close_combo` INTEGER NOT NULL, `combo_shock` INTEGER NOT NULL, `win_voice` INTEGER NOT NULL, `show_barrage` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `black_ids` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `own_uid` INTEGER NOT NULL, `userIds` TEXT, `expire` INTEGER NOT NULL)");
        // This is Room's bookkeeping table for the schema identity hash. It is created here but is
        // absent from dropAllTables, the invalidation tracker list and clearAllTables, so it
        // survives all three.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running this again
        // overwrites the hash instead of adding a second row. The stored hash must equal the first
        // string passed to RoomOpenHelper after this delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf39e3f6351656f5c02b73d8fd985582')");
      }

      // Drops all fifteen app tables, then notifies every registered callback through
      // onDestructiveMigration. Room uses this when it rebuilds the schema by discarding data, and
      // createAllTables then recreates the tables. Every table created above therefore needs a
      // matching DROP here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `im_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_user`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_msg`");
        _db.execSQL("DROP TABLE IF EXISTS `live_entry_record`");
        _db.execSQL("DROP TABLE IF EXISTS `live_forbid_record`");
        _db.execSQL("DROP TABLE IF EXISTS `billing_purchase`");
        _db.execSQL("DROP TABLE IF EXISTS `footprint`");
        _db.execSQL("DROP TABLE IF EXISTS `notice_1v1`");
        _db.execSQL("DROP TABLE IF EXISTS `popup_ploy`");
        _db.execSQL("DROP TABLE IF EXISTS `gift_guide`");
        _db.execSQL("DROP TABLE IF EXISTS `red_dot`");
        _db.execSQL("DROP TABLE IF EXISTS `gift_quickly`");
        _db.execSQL("DROP TABLE IF EXISTS `live_filter`");
        _db.execSQL("DROP TABLE IF EXISTS `black_ids`");
        // mCallbacks may be null, hence the guard. Looping by index runs the callbacks in list
        // order, and the size is read once before the loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once for a brand-new file, after createAllTables has built the tables. It forwards
      // onCreate to each registered callback in list order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Every successful open ends here, whether the file was just created, migrated or was
      // already current. mDatabase is set and the invalidation tracker is initialised on this
      // connection before the callbacks run. A callback's onOpen therefore sees the database field
      // and tracker already in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step and removes FTS content-sync triggers Room may have
      // created, so migrations work on plain tables. None of the fifteen tables here is declared
      // as an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty, so nothing removed by onPreMigrate is recreated after migrations finish. That is
      // enough only while the schema declares no FTS table.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables one at a time. For each, it builds the expected TableInfo from
      // hard-coded columns, reads the live layout with TableInfo.read, and compares the two. It
      // returns a failed result for the first table that differs, with both layouts in the
      // message, and checks no later table after that. Only when all fifteen match does control
      // reach the final valid result.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The Column arguments are name, SQL type, not-null flag, primary-key position, default
        // value and origin. The position is 1 for the single key column and 0 for the rest, and no
        // default is set anywhere. The capacity 19 equals the user table's column count.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(19);
        // uid gets key position 1 because it is the only column in PRIMARY KEY(`uid`). No other
        // column in this table has a nonzero position.
        _columnsUser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("short_id", new TableInfo.Column("short_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("level_icon", new TableInfo.Column("level_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("covers", new TableInfo.Column("covers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("vip_level", new TableInfo.Column("vip_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("vip_level_icon", new TableInfo.Column("vip_level_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("headwear", new TableInfo.Column("headwear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("nobleLevel", new TableInfo.Column("nobleLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("labelList", new TableInfo.Column("labelList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mystery", new TableInfo.Column("mystery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected sets of foreign keys and indices are empty. A foreign key or index that
        // exists in the file but not here makes the equals check below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read inspects the table as it exists on disk. If the table is missing, the
        // column map comes back empty, which never equals the nineteen expected columns.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          // The message names the table and the entity class mapped to it, then prints the
          // expected and found layouts, so a mismatch can be located from the failure text alone.
          return new RoomOpenHelper.ValidationResult(false, "user(com.brirovio.dd.data.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Five columns are expected: mId is the key at position 1, and the four TEXT columns are
        // nullable (notNull false), exactly as declared in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsImSettings = new HashMap<String, TableInfo.Column>(5);
        _columnsImSettings.put("mId", new TableInfo.Column("mId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSettings.put("client_id", new TableInfo.Column("client_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSettings.put("server_url", new TableInfo.Column("server_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSettings.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImSettings.put("pwd", new TableInfo.Column("pwd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImSettings = new TableInfo("im_settings", _columnsImSettings, _foreignKeysImSettings, _indicesImSettings);
        final TableInfo _existingImSettings = TableInfo.read(_db, "im_settings");
        if (! _infoImSettings.equals(_existingImSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "im_settings(com.brirovio.dd.data.model.IMSettings).\n"
                  + " Expected:\n" + _infoImSettings + "\n"
                  + " Found:\n" + _existingImSettings);
        }
        // Six columns are expected. id is the key at position 1, and level is the only other
        // column that must be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsChatUser = new HashMap<String, TableInfo.Column>(6);
        _columnsChatUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatUser = new TableInfo("chat_user", _columnsChatUser, _foreignKeysChatUser, _indicesChatUser);
        final TableInfo _existingChatUser = TableInfo.read(_db, "chat_user");
        if (! _infoChatUser.equals(_existingChatUser)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_user(com.brirovio.dd.data.model.ChatUser).\n"
                  + " Expected:\n" + _infoChatUser + "\n"
                  + " Found:\n" + _existingChatUser);
        }
        // The capacity 21 matches the twenty-one columns created for chat_msg. If a column is
        // added to the CREATE statement but not here, the found layout has one column more than
        // expected, and every later open fails validation.
        final HashMap<String, TableInfo.Column> _columnsChatMsg = new HashMap<String, TableInfo.Column>(21);
        _columnsChatMsg.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("owner_uid", new TableInfo.Column("owner_uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("payload_type", new TableInfo.Column("payload_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("text_in_list", new TableInfo.Column("text_in_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("show_time", new TableInfo.Column("show_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("is_me", new TableInfo.Column("is_me", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("anchor_avatar", new TableInfo.Column("anchor_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("anchor_name", new TableInfo.Column("anchor_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("jump_url", new TableInfo.Column("jump_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("airtime", new TableInfo.Column("airtime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("translate_state", new TableInfo.Column("translate_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("translate", new TableInfo.Column("translate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMsg.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatMsg = new TableInfo("chat_msg", _columnsChatMsg, _foreignKeysChatMsg, _indicesChatMsg);
        final TableInfo _existingChatMsg = TableInfo.read(_db, "chat_msg");
        if (! _infoChatMsg.equals(_existingChatMsg)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_msg(com.brirovio.dd.data.model.ChatMsg).\n"
                  + " Expected:\n" + _infoChatMsg + "\n"
                  + " Found:\n" + _existingChatMsg);
        }
        // The same four-column layout is checked here for live_entry_record and just below for
        // live_forbid_record. Each table is read and compared separately, so either one can fail
        // on its own.
        final HashMap<String, TableInfo.Column> _columnsLiveEntryRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsLiveEntryRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveEntryRecord.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveEntryRecord.put("live_id", new TableInfo.Column("live_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveEntryRecord.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveEntryRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveEntryRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveEntryRecord = new TableInfo("live_entry_record", _columnsLiveEntryRecord, _foreignKeysLiveEntryRecord, _indicesLiveEntryRecord);
        final TableInfo _existingLiveEntryRecord = TableInfo.read(_db, "live_entry_record");
        if (! _infoLiveEntryRecord.equals(_existingLiveEntryRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "live_entry_record(com.brirovio.dd.data.model.LiveEntryRecord).\n"
                  + " Expected:\n" + _infoLiveEntryRecord + "\n"
                  + " Found:\n" + _existingLiveEntryRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsLiveForbidRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsLiveForbidRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveForbidRecord.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveForbidRecord.put("live_id", new TableInfo.Column("live_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveForbidRecord.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveForbidRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveForbidRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveForbidRecord = new TableInfo("live_forbid_record", _columnsLiveForbidRecord, _foreignKeysLiveForbidRecord, _indicesLiveForbidRecord);
        final TableInfo _existingLiveForbidRecord = TableInfo.read(_db, "live_forbid_record");
        if (! _infoLiveForbidRecord.equals(_existingLiveForbidRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "live_forbid_record(com.brirovio.dd.data.model.LiveForbidRecord).\n"
                  + " Expected:\n" + _infoLiveForbidRecord + "\n"
                  + " Found:\n" + _existingLiveForbidRecord);
        }
        // Nine columns are expected. uid, price_micros and time must be NOT NULL INTEGER, while
        // sku, token, currency, price and status are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsBillingPurchase = new HashMap<String, TableInfo.Column>(9);
        _columnsBillingPurchase.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBillingPurchase.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBillingPurchase.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBillingPurchase.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBillingPurchase.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBillingPurchase.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBillingPurchase.put("price_micros", new TableInfo.Column("price_micros", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBillingPurchase.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBillingPurchase.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBillingPurchase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBillingPurchase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBillingPurchase = new TableInfo("billing_purchase", _columnsBillingPurchase, _foreignKeysBillingPurchase, _indicesBillingPurchase);
        final TableInfo _existingBillingPurchase = TableInfo.read(_db, "billing_purchase");
        if (! _infoBillingPurchase.equals(_existingBillingPurchase)) {
          return new RoomOpenHelper.ValidationResult(false, "billing_purchase(com.brirovio.dd.data.model.BillingPurchase).\n"
                  + " Expected:\n" + _infoBillingPurchase + "\n"
                  + " Found:\n" + _existingBillingPurchase);
        }
        // The failure message below maps table footprint to the entity LocalFootprint, so the
        // table name and the class name differ here.
        final HashMap<String, TableInfo.Column> _columnsFootprint = new HashMap<String, TableInfo.Column>(4);
        _columnsFootprint.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootprint.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootprint.put("own_uid", new TableInfo.Column("own_uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFootprint.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFootprint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFootprint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFootprint = new TableInfo("footprint", _columnsFootprint, _foreignKeysFootprint, _indicesFootprint);
        final TableInfo _existingFootprint = TableInfo.read(_db, "footprint");
        if (! _infoFootprint.equals(_existingFootprint)) {
          return new RoomOpenHelper.ValidationResult(false, "footprint(com.brirovio.dd.data.model.LocalFootprint).\n"
                  + " Expected:\n" + _infoFootprint + "\n"
                  + " Found:\n" + _existingFootprint);
        }
        // The local variables are spelled Notice1v1 while the table is notice_1v1. Only the
        // strings given to TableInfo and TableInfo.read have to match the created table.
        final HashMap<String, TableInfo.Column> _columnsNotice1v1 = new HashMap<String, TableInfo.Column>(6);
        _columnsNotice1v1.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice1v1.put("user_uid", new TableInfo.Column("user_uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice1v1.put("own_uid", new TableInfo.Column("own_uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice1v1.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice1v1.put("expire_time", new TableInfo.Column("expire_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice1v1.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotice1v1 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotice1v1 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotice1v1 = new TableInfo("notice_1v1", _columnsNotice1v1, _foreignKeysNotice1v1, _indicesNotice1v1);
        final TableInfo _existingNotice1v1 = TableInfo.read(_db, "notice_1v1");
        if (! _infoNotice1v1.equals(_existingNotice1v1)) {
          return new RoomOpenHelper.ValidationResult(false, "notice_1v1(com.brirovio.dd.data.model.Notice1v1).\n"
                  + " Expected:\n" + _infoNotice1v1 + "\n"
                  + " Found:\n" + _existingNotice1v1);
        }
        // Six columns are expected, with close_time and last_time as NOT NULL integers and type
        // and today_lives as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsPopupPloy = new HashMap<String, TableInfo.Column>(6);
        _columnsPopupPloy.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopupPloy.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopupPloy.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopupPloy.put("close_time", new TableInfo.Column("close_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopupPloy.put("last_time", new TableInfo.Column("last_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopupPloy.put("today_lives", new TableInfo.Column("today_lives", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPopupPloy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPopupPloy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPopupPloy = new TableInfo("popup_ploy", _columnsPopupPloy, _foreignKeysPopupPloy, _indicesPopupPloy);
        final TableInfo _existingPopupPloy = TableInfo.read(_db, "popup_ploy");
        if (! _infoPopupPloy.equals(_existingPopupPloy)) {
          return new RoomOpenHelper.ValidationResult(false, "popup_ploy(com.brirovio.dd.data.model.PopupPloy).\n"
                  + " Expected:\n" + _infoPopupPloy + "\n"
                  + " Found:\n" + _existingPopupPloy);
        }
        // Four columns are expected. first is a NOT NULL integer, so a live column that allows
        // null fails the comparison.
        final HashMap<String, TableInfo.Column> _columnsGiftGuide = new HashMap<String, TableInfo.Column>(4);
        _columnsGiftGuide.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftGuide.put("own_uid", new TableInfo.Column("own_uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftGuide.put("gift_type", new TableInfo.Column("gift_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftGuide.put("first", new TableInfo.Column("first", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGiftGuide = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGiftGuide = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGiftGuide = new TableInfo("gift_guide", _columnsGiftGuide, _foreignKeysGiftGuide, _indicesGiftGuide);
        final TableInfo _existingGiftGuide = TableInfo.read(_db, "gift_guide");
        if (! _infoGiftGuide.equals(_existingGiftGuide)) {
          return new RoomOpenHelper.ValidationResult(false, "gift_guide(com.brirovio.dd.data.model.GiftGuide).\n"
                  + " Expected:\n" + _infoGiftGuide + "\n"
                  + " Found:\n" + _existingGiftGuide);
        }
        // Seven columns are expected. The three key columns and others are nullable TEXT, and
        // count must be a NOT NULL integer.
        final HashMap<String, TableInfo.Column> _columnsRedDot = new HashMap<String, TableInfo.Column>(7);
        _columnsRedDot.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedDot.put("owner_uid", new TableInfo.Column("owner_uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedDot.put("one_key", new TableInfo.Column("one_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedDot.put("two_key", new TableInfo.Column("two_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedDot.put("three_key", new TableInfo.Column("three_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedDot.put("others", new TableInfo.Column("others", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRedDot.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRedDot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRedDot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRedDot = new TableInfo("red_dot", _columnsRedDot, _foreignKeysRedDot, _indicesRedDot);
        final TableInfo _existingRedDot = TableInfo.read(_db, "red_dot");
        if (! _infoRedDot.equals(_existingRedDot)) {
          return new RoomOpenHelper.ValidationResult(false, "red_dot(com.brirovio.dd.data.model.RedDot).\n"
                  + " Expected:\n" + _infoRedDot + "\n"
                  + " Found:\n" + _existingRedDot);
        }
        // These are the only REAL checks in the schema: dx and dy must be NOT NULL with type REAL.
        // close and multiple are NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsGiftQuickly = new HashMap<String, TableInfo.Column>(7);
        _columnsGiftQuickly.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftQuickly.put("own_uid", new TableInfo.Column("own_uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftQuickly.put("close", new TableInfo.Column("close", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftQuickly.put("gift", new TableInfo.Column("gift", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftQuickly.put("dx", new TableInfo.Column("dx", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftQuickly.put("dy", new TableInfo.Column("dy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftQuickly.put("multiple", new TableInfo.Column("multiple", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGiftQuickly = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGiftQuickly = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGiftQuickly = new TableInfo("gift_quickly", _columnsGiftQuickly, _foreignKeysGiftQuickly, _indicesGiftQuickly);
        final TableInfo _existingGiftQuickly = TableInfo.read(_db, "gift_quickly");
        if (! _infoGiftQuickly.equals(_existingGiftQuickly)) {
          return new RoomOpenHelper.ValidationResult(false, "gift_quickly(com.brirovio.dd.data.model.GiftQuickly).\n"
                  + " Expected:\n" + _infoGiftQuickly + "\n"
                  + " Found:\n" + _existingGiftQuickly);
        }
        // The capacity 11 covers id, own_uid and the nine NOT NULL integer flags. Each of the nine
        // must be present and NOT NULL in the file.
        final HashMap<String, TableInfo.Column> _columnsLiveFilter = new HashMap<String, TableInfo.Column>(11);
        _columnsLiveFilter.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveFilter.put("own_uid", new TableInfo.Column("own_uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveFilter.put("hide_entry", new TableInfo.Column("hide_entry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveFilter.put("hide_gift", new TableInfo.Column("hide_gift", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveFilter.put("hide_reward", new TableInfo.Column("hide_reward", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveFilter.put("hide_path", new TableInfo.Column("hide_path", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveFilter.put("hide_anchor_path", new TableInfo.Column("hide_anchor_path", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveFilter.put("close_combo", new TableInfo.Column("close_combo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveFilter.put("combo_shock", new TableInfo.Column("combo_shock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveFilter.put("win_voice", new TableInfo.Column("win_voice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveFilter.put("show_barrage", new TableInfo.Column("show_barrage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveFilter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveFilter = new TableInfo("live_filter", _columnsLiveFilter, _foreignKeysLiveFilter, _indicesLiveFilter);
        final TableInfo _existingLiveFilter = TableInfo.read(_db, "live_filter");
        if (! _infoLiveFilter.equals(_existingLiveFilter)) {
          return new RoomOpenHelper.ValidationResult(false, "live_filter(com.brirovio.dd.data.model.LiveFilter).\n"
                  + " Expected:\n" + _infoLiveFilter + "\n"
                  + " Found:\n" + _existingLiveFilter);
        }
        // This is the last table checked. userIds is nullable TEXT and expire is a NOT NULL
        // integer.
        final HashMap<String, TableInfo.Column> _columnsBlackIds = new HashMap<String, TableInfo.Column>(4);
        _columnsBlackIds.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackIds.put("own_uid", new TableInfo.Column("own_uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackIds.put("userIds", new TableInfo.Column("userIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlackIds.put("expire", new TableInfo.Column("expire", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlackIds = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlackIds = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlackIds = new TableInfo("black_ids", _columnsBlackIds, _foreignKeysBlackIds, _indicesBlackIds);
        final TableInfo _existingBlackIds = TableInfo.read(_db, "black_ids");
        if (! _infoBlackIds.equals(_existingBlackIds)) {
          return new RoomOpenHelper.ValidationResult(false, "black_ids(com.brirovio.dd.data.model.BlackIds).\n"
                  + " Expected:\n" + _infoBlackIds + "\n"
                  + " Found:\n" + _existingBlackIds);
        }
        // Reached only after every one of the fifteen tables has matched its expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bf39e3f6351656f5c02b73d8fd985582", "1ee33e297d7a2e5d7b527f6bdd85af5c");
    // The configuration carries Room's context, the database file name and the RoomOpenHelper
    // callback built above. Without the callback, none of the create, validate or open steps would
    // run.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied through Room's configuration decides which helper implementation is
    // used. This method only supplies the name and the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Registers the fifteen table names with the invalidation tracker so that observers of those
  // tables can be told about changes. There are no FTS shadow tables or views, so both maps are
  // empty. A table left out of this list never triggers observer updates.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","im_settings","chat_user","chat_msg","live_entry_record","live_forbid_record","billing_purchase","footprint","notice_1v1","popup_ploy","gift_guide","red_dot","gift_quickly","live_filter","black_ids");
  }

  // Deletes every row from all fifteen tables inside one transaction, so either all of them are
  // emptied or, on failure, none are. assertNotMainThread makes a call from the main thread fail
  // before any work starts.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable database is fetched before the transaction begins, so the finally block can
    // still use it for the checkpoint and VACUUM after endTransaction.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the database class rather than _db. That lets Room sync
      // its invalidation tracker before the deletes run.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `im_settings`");
      _db.execSQL("DELETE FROM `chat_user`");
      _db.execSQL("DELETE FROM `chat_msg`");
      _db.execSQL("DELETE FROM `live_entry_record`");
      _db.execSQL("DELETE FROM `live_forbid_record`");
      _db.execSQL("DELETE FROM `billing_purchase`");
      _db.execSQL("DELETE FROM `footprint`");
      _db.execSQL("DELETE FROM `notice_1v1`");
      _db.execSQL("DELETE FROM `popup_ploy`");
      _db.execSQL("DELETE FROM `gift_guide`");
      _db.execSQL("DELETE FROM `red_dot`");
      _db.execSQL("DELETE FROM `gift_quickly`");
      _db.execSQL("DELETE FROM `live_filter`");
      _db.execSQL("DELETE FROM `black_ids`");
      // Reached only after all fifteen DELETE statements succeed. An exception in any of them
      // skips this line, and endTransaction then rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a FULL write-ahead-log checkpoint copies committed pages into
      // the main file. The cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the connection is still
      // in one, for example when clearAllTables was called within an outer transaction. Otherwise
      // VACUUM rebuilds the file without the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. Once built, the DAO is returned from the unsynchronized read.
  // Before that, the lock on this database ensures only one UserDao_Impl is made even if several
  // threads call at once. Every getter below follows the same pattern.
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because another thread may have built the DAO between the
        // first null check and entering synchronized.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        // Returned inside the lock, so the caller gets the instance stored by whichever thread won
        // the race.
        return _userDao;
      }
    }
  }

  @Override
  public IMSettingsDao getIMSettingsDao() {
    if (_iMSettingsDao != null) {
      return _iMSettingsDao;
    } else {
      synchronized(this) {
        if(_iMSettingsDao == null) {
          _iMSettingsDao = new IMSettingsDao_Impl(this);
        }
        return _iMSettingsDao;
      }
    }
  }

  @Override
  public ChatUserDao getChatUserDao() {
    if (_chatUserDao != null) {
      return _chatUserDao;
    } else {
      synchronized(this) {
        if(_chatUserDao == null) {
          _chatUserDao = new ChatUserDao_Impl(this);
        }
        return _chatUserDao;
      }
    }
  }

  // All getters lock this same database object. While one DAO is being built, callers of any other
  // getter whose DAO is still null wait, though DAOs already cached are returned without locking.
  @Override
  public ChatMsgDao getChatMsgDao() {
    if (_chatMsgDao != null) {
      return _chatMsgDao;
    } else {
      synchronized(this) {
        if(_chatMsgDao == null) {
          _chatMsgDao = new ChatMsgDao_Impl(this);
        }
        return _chatMsgDao;
      }
    }
  }

  // The first call constructs LiveEntryRecordDao_Impl with this database, and every later call
  // returns that same object.
  @Override
  public LiveEntryRecordDao getLiveEntryRecordDao() {
    if (_liveEntryRecordDao != null) {
      return _liveEntryRecordDao;
    } else {
      synchronized(this) {
        if(_liveEntryRecordDao == null) {
          _liveEntryRecordDao = new LiveEntryRecordDao_Impl(this);
        }
        return _liveEntryRecordDao;
      }
    }
  }

  @Override
  public LiveForbidRecordDao getLiveForbidRecordDao() {
    if (_liveForbidRecordDao != null) {
      return _liveForbidRecordDao;
    } else {
      synchronized(this) {
        if(_liveForbidRecordDao == null) {
          _liveForbidRecordDao = new LiveForbidRecordDao_Impl(this);
        }
        return _liveForbidRecordDao;
      }
    }
  }

  // Repeated calls return one shared BillingPurchaseDao_Impl, so any state it holds is shared by
  // all callers of this database.
  @Override
  public BillingPurchaseDao getBillingPurchaseDao() {
    if (_billingPurchaseDao != null) {
      return _billingPurchaseDao;
    } else {
      synchronized(this) {
        if(_billingPurchaseDao == null) {
          _billingPurchaseDao = new BillingPurchaseDao_Impl(this);
        }
        return _billingPurchaseDao;
      }
    }
  }

  @Override
  public FootprintDao getFootprintDao() {
    if (_footprintDao != null) {
      return _footprintDao;
    } else {
      synchronized(this) {
        if(_footprintDao == null) {
          _footprintDao = new FootprintDao_Impl(this);
        }
        return _footprintDao;
      }
    }
  }

  @Override
  public Notice1V1Dao getNotice1V1Dao() {
    if (_notice1V1Dao != null) {
      return _notice1V1Dao;
    } else {
      synchronized(this) {
        if(_notice1V1Dao == null) {
          _notice1V1Dao = new Notice1V1Dao_Impl(this);
        }
        return _notice1V1Dao;
      }
    }
  }

  @Override
  public PopupPloyDao getPopupPloyDao() {
    if (_popupPloyDao != null) {
      return _popupPloyDao;
    } else {
      synchronized(this) {
        if(_popupPloyDao == null) {
          _popupPloyDao = new PopupPloyDao_Impl(this);
        }
        return _popupPloyDao;
      }
    }
  }

  @Override
  public GiftGuideDao getGiftGuideDao() {
    if (_giftGuideDao != null) {
      return _giftGuideDao;
    } else {
      synchronized(this) {
        if(_giftGuideDao == null) {
          _giftGuideDao = new GiftGuideDao_Impl(this);
        }
        return _giftGuideDao;
      }
    }
  }

  @Override
  public RedDotDao getRedDotDao() {
    if (_redDotDao != null) {
      return _redDotDao;
    } else {
      synchronized(this) {
        if(_redDotDao == null) {
          _redDotDao = new RedDotDao_Impl(this);
        }
        return _redDotDao;
      }
    }
  }

  @Override
  public GiftQuicklyDao getGiftQuicklyDao() {
    if (_giftQuicklyDao != null) {
      return _giftQuicklyDao;
    } else {
      synchronized(this) {
        if(_giftQuicklyDao == null) {
          _giftQuicklyDao = new GiftQuicklyDao_Impl(this);
        }
        return _giftQuicklyDao;
      }
    }
  }

  @Override
  public LiveFilterDao getLiveFilterDao() {
    if (_liveFilterDao != null) {
      return _liveFilterDao;
    } else {
      synchronized(this) {
        if(_liveFilterDao == null) {
          _liveFilterDao = new LiveFilterDao_Impl(this);
        }
        return _liveFilterDao;
      }
    }
  }

  @Override
  public BlackIdsDao getBlackIdsDao() {
    if (_blackIdsDao != null) {
      return _blackIdsDao;
    } else {
      synchronized(this) {
        if(_blackIdsDao == null) {
          _blackIdsDao = new BlackIdsDao_Impl(this);
        }
        return _blackIdsDao;
      }
    }
  }

  // The fields are per instance, so each AppDatabase_Impl builds its own DAOs. A DAO obtained from
  // one database instance is tied to that instance, since it was constructed with it.
  @Override
  public ChatInfoDao getChatInfoDao() {
    if (_chatInfoDao != null) {
      return _chatInfoDao;
    } else {
      synchronized(this) {
        if(_chatInfoDao == null) {
          _chatInfoDao = new ChatInfoDao_Impl(this);
        }
        return _chatInfoDao;
      }
    }
  }
}
