/*
 * Implements IMSettingsDao against the im_settings table, whose rows hold a client id, server URL,
 * username and password keyed by mId. insertAll writes entities through an INSERT OR REPLACE
 * adapter in one transaction, deleteAll clears the table through a shared, reusable statement, and
 * getAll maps every row back into a new IMSettings. Every method first checks that it is not
 * running inside a suspending transaction.
 */
package com.brirovio.dd.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brirovio.dd.data.model.IMSettings;

import java.util.ArrayList;
import java.util.List;

public final class IMSettingsDao_Impl implements IMSettingsDao {
  /**
   * Database used for every transaction, statement and query in this class.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IMSettings> __insertionAdapterOfIMSettings;

  private final EntityDeletionOrUpdateAdapter<IMSettings> __deletionAdapterOfIMSettings;

  private final EntityDeletionOrUpdateAdapter<IMSettings> __updateAdapterOfIMSettings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public IMSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMSettings = new EntityInsertionAdapter<IMSettings>(__db) {
      @Override
      public String createQuery() {
        // A zero id is bound through nullif as NULL so the database assigns the key for a new row;
        // a conflicting row is replaced rather than causing an error.
        return "INSERT OR REPLACE INTO `im_settings` (`mId`,`client_id`,`server_url`,`username`,`pwd`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMSettings value) {
        stmt.bindLong(1, value.getId());
        // Each string column is bound as SQL NULL when its value is null, and getAll reads it back
        // as null.
        if (value.getClientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientId());
        }
        if (value.getServerUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerUrl());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsername());
        }
        if (value.getPwd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPwd());
        }
      }
    };
    this.__deletionAdapterOfIMSettings = new EntityDeletionOrUpdateAdapter<IMSettings>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `im_settings` WHERE `mId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMSettings value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfIMSettings = new EntityDeletionOrUpdateAdapter<IMSettings>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, once as the new mId and once in the WHERE clause, so the matched
        // row is rewritten under the same key.
        return "UPDATE OR REPLACE `im_settings` SET `mId` = ?,`client_id` = ?,`server_url` = ?,`username` = ?,`pwd` = ? WHERE `mId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMSettings value) {
        stmt.bindLong(1, value.getId());
        if (value.getClientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientId());
        }
        if (value.getServerUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerUrl());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsername());
        }
        if (value.getPwd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPwd());
        }
        // Sixth placeholder is the WHERE mId, taken from the entity's own id.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from im_settings";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final IMSettings... imSettings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities share one transaction, so an exception on any one of them leaves none stored.
      __insertionAdapterOfIMSettings.insert(imSettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally so the shared statement stays
    // reusable even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<IMSettings> getAll() {
    final String _sql = "SELECT * FROM im_settings";
    // Pooled query with no arguments; released in finally together with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<IMSettings> _result = new ArrayList<IMSettings>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IMSettings _item;
        // Each row builds a fresh IMSettings through its no-argument constructor and fills it
        // through setters from the column positions looked up above.
        _item = new IMSettings();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setClientId(_cursor.getString(_cursorIndexOfClientId));
        _item.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
        _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _item.setPwd(_cursor.getString(_cursorIndexOfPwd));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
