/*
 * Implements LiveEntryRecordDao over the live_entry_record table, whose rows pair a uid with a
 * live_id and a time. insert writes one record in its own transaction and returns its row id,
 * getByUidAndLiveId reads back the first match or null, and deleteBefore prunes by time through a
 * shared statement reused across calls. Each method checks that it is not in a suspending
 * transaction before touching the database.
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

import com.brirovio.dd.data.model.LiveEntryRecord;

public final class LiveEntryRecordDao_Impl implements LiveEntryRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LiveEntryRecord> __insertionAdapterOfLiveEntryRecord;

  private final EntityDeletionOrUpdateAdapter<LiveEntryRecord> __deletionAdapterOfLiveEntryRecord;

  private final EntityDeletionOrUpdateAdapter<LiveEntryRecord> __updateAdapterOfLiveEntryRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

  public LiveEntryRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveEntryRecord = new EntityInsertionAdapter<LiveEntryRecord>(__db) {
      @Override
      public String createQuery() {
        // A zero id becomes NULL through nullif so the database assigns a new key; with OR REPLACE
        // a row colliding on a unique key is removed and replaced.
        return "INSERT OR REPLACE INTO `live_entry_record` (`id`,`uid`,`live_id`,`time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveEntryRecord value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        stmt.bindLong(3, value.getLiveId());
        stmt.bindLong(4, value.getTime());
      }
    };
    this.__deletionAdapterOfLiveEntryRecord = new EntityDeletionOrUpdateAdapter<LiveEntryRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `live_entry_record` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveEntryRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLiveEntryRecord = new EntityDeletionOrUpdateAdapter<LiveEntryRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `live_entry_record` SET `id` = ?,`uid` = ?,`live_id` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveEntryRecord value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        stmt.bindLong(3, value.getLiveId());
        stmt.bindLong(4, value.getTime());
        // The fifth placeholder repeats the id for the WHERE clause, so the row keeps its key.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from live_entry_record";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from live_entry_record where time < ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LiveEntryRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id is returned only after setTransactionSuccessful; if insertion throws, the
      // transaction rolls back and no id is returned.
      long _result = __insertionAdapterOfLiveEntryRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBefore(final long time) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens, and released in finally so
    // later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      // The comparison is strict, so a record whose time equals the argument stays: with time
      // 1000, a row at 999 is deleted and a row at 1000 remains.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBefore.release(_stmt);
    }
  }

  @Override
  public LiveEntryRecord getByUidAndLiveId(final long uid, final long liveId) {
    final String _sql = "SELECT * from live_entry_record WHERE uid = ? AND live_id = ?";
    // Pooled query with two arguments, bound in order: uid, then live id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, liveId);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are requested.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "live_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final LiveEntryRecord _result;
      // Only the first matching row is mapped; no match returns null, so callers must handle null.
      if(_cursor.moveToFirst()) {
        // Built with the no-argument constructor and filled through setters, including the id.
        _result = new LiveEntryRecord();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setLiveId(_cursor.getLong(_cursorIndexOfLiveId));
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
