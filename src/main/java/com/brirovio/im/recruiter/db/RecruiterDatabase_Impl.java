/*
 * Opens recruiter.db through a RoomOpenHelper built for schema version 1. On first creation it
 * makes the literal_resource table and records the schema identity hash; on each open it checks
 * the stored table against the expected columns. The DAO is created lazily, once per database, and
 * an invalidation tracker watches literal_resource. clearAllTables empties the table and then
 * compacts the file.
 */
package com.brirovio.im.recruiter.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Schema version 1 of recruiter.db: the single literal_resource table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecruiterDatabase_Impl extends RecruiterDatabase {
  // volatile so that the double-checked lock in literalResourceDao publishes a fully built DAO.
  private volatile LiteralResourceDao _literalResourceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The helper compares the hash stored in room_master_table with the two hashes passed after
    // this delegate, and it calls the delegate to create, drop, open or validate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `literal_resource` (`language` TEXT NOT NULL, `region` TEXT NOT NULL, `res_id` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`language`, `region`, `res_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here is the value that later opens compare against the hashes given to
        // RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c30d163729c6cc619dcc2416d5ad736')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration; after the table is dropped, each registered callback is
        // told.
        _db.execSQL("DROP TABLE IF EXISTS `literal_resource`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is kept before the invalidation tracker is set up on it, and the
        // callbacks run last.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLiteralResource = new HashMap<String, TableInfo.Column>(4);
        // The fourth argument is the column's position in the primary key: 1 to 3 match PRIMARY
        // KEY(language, region, res_id), while content is 0, meaning outside the key, and
        // nullable.
        _columnsLiteralResource.put("language", new TableInfo.Column("language", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiteralResource.put("region", new TableInfo.Column("region", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiteralResource.put("res_id", new TableInfo.Column("res_id", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiteralResource.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiteralResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiteralResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiteralResource = new TableInfo("literal_resource", _columnsLiteralResource, _foreignKeysLiteralResource, _indicesLiteralResource);
        final TableInfo _existingLiteralResource = TableInfo.read(_db, "literal_resource");
        // Any difference in columns, foreign keys or indices returns an invalid result that
        // carries both table descriptions.
        if (! _infoLiteralResource.equals(_existingLiteralResource)) {
          return new RoomOpenHelper.ValidationResult(false, "literal_resource(com.brirovio.im.recruiter.db.LiteralResource).\n"
                  + " Expected:\n" + _infoLiteralResource + "\n"
                  + " Found:\n" + _existingLiteralResource);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7c30d163729c6cc619dcc2416d5ad736", "7c30d163729c6cc619dcc2416d5ad736");
    // The file name comes from the configuration, which the builder in RecruiterDatabase sets to
    // recruiter.db.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // literal_resource is the only table watched; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "literal_resource");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction, so it either commits or rolls back as a whole.
      _db.execSQL("DELETE FROM `literal_resource`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint moves the emptied pages into the main file. VACUUM runs only outside a
      // transaction because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LiteralResourceDao literalResourceDao() {
    // Once the DAO exists, this path returns it without locking. The second null check inside the
    // lock stops two threads from each creating a DAO.
    if (_literalResourceDao != null) {
      return _literalResourceDao;
    } else {
      synchronized(this) {
        if(_literalResourceDao == null) {
          _literalResourceDao = new LiteralResourceDao_Impl(this);
        }
        return _literalResourceDao;
      }
    }
  }
}
