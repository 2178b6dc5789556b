package com.brirovio.dd.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brirovio.dd.data.db.converter.ListLongConverter;
import com.brirovio.dd.data.model.BlackIds;

/**
 * Room DAO for the black_ids table; every method runs synchronously on the calling thread and
 * refuses to run inside a suspending transaction.
 */
public final class BlackIdsDao_Impl implements BlackIdsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlackIds> __insertionAdapterOfBlackIds;

  private final ListLongConverter __listLongConverter = new ListLongConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOwnUid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserIds;

  public BlackIdsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlackIds = new EntityInsertionAdapter<BlackIds>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid; any other id
        // replaces the existing row with that id.
        return "INSERT OR REPLACE INTO `black_ids` (`id`,`own_uid`,`userIds`,`expire`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlackIds value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOwnUid());
        final String _tmp;
        // The userIds list is stored as a single text column; a null result from the converter is
        // written as SQL NULL.
        _tmp = __listLongConverter.toJson(value.getUserIds());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getExpire());
      }
    };
    // Shared statements are compiled once and reused, so each acquire must be paired with a
    // release.
    this.__preparedStmtOfDeleteByOwnUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM black_ids WHERE own_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from black_ids";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE black_ids SET userIds = ? WHERE own_uid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(BlackIds blackIds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackIds.insert(blackIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BlackIds getByOwnUid(long ownUid) {
    final String _sql = "SELECT * FROM black_ids WHERE own_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownUid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnUid = CursorUtil.getColumnIndexOrThrow(_cursor, "own_uid");
      final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
      final int _cursorIndexOfExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "expire");
      final BlackIds _result;
      // An empty result gives null, not an empty object, so callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new BlackIds();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setOwnUid(_cursor.getLong(_cursorIndexOfOwnUid));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserIds);
        _result.setUserIds(__listLongConverter.fromJson(_tmp));
        _result.setExpire(_cursor.getLong(_cursorIndexOfExpire));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateUserIds(long ownUid, String ids) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserIds.acquire();
    int _argIndex = 1;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ids);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, ownUid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared pool only after the transaction has ended, so it is
      // never reused while still bound.
      __preparedStmtOfUpdateUserIds.release(_stmt);
    }
  }
}
