/*
 * Runs the live_forbid_record queries. insert writes one record in a transaction and returns its
 * row id, deleteBefore purges rows whose time is below a cutoff, and getByUidAndLiveId maps the
 * first row matching a uid and live_id pair. The adapters and shared delete statements are built
 * once in the constructor against the given database and reused by each call. Pooled statements
 * and cursors are released in finally blocks.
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

import com.brirovio.dd.data.model.LiveForbidRecord;

public final class LiveForbidRecordDao_Impl implements LiveForbidRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LiveForbidRecord> __insertionAdapterOfLiveForbidRecord;

  private final EntityDeletionOrUpdateAdapter<LiveForbidRecord> __deletionAdapterOfLiveForbidRecord;

  private final EntityDeletionOrUpdateAdapter<LiveForbidRecord> __updateAdapterOfLiveForbidRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

  public LiveForbidRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveForbidRecord = new EntityInsertionAdapter<LiveForbidRecord>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif, so 0 is never stored as the key, and OR
        // REPLACE swaps out any row that conflicts with the new one.
        return "INSERT OR REPLACE INTO `live_forbid_record` (`id`,`uid`,`live_id`,`time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveForbidRecord value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        stmt.bindLong(3, value.getLiveId());
        stmt.bindLong(4, value.getTime());
      }
    };
    this.__deletionAdapterOfLiveForbidRecord = new EntityDeletionOrUpdateAdapter<LiveForbidRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `live_forbid_record` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveForbidRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLiveForbidRecord = new EntityDeletionOrUpdateAdapter<LiveForbidRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `live_forbid_record` SET `id` = ?,`uid` = ?,`live_id` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveForbidRecord value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        stmt.bindLong(3, value.getLiveId());
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from live_forbid_record";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from live_forbid_record where time < ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LiveForbidRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id is captured here and returned after endTransaction in finally has committed. If
      // the insert throws, the transaction rolls back and nothing is returned.
      final long _result = __insertionAdapterOfLiveForbidRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBefore(final long time) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken and bound before the transaction opens and released only after
    // it ends, so the next caller can reuse the same compiled DELETE.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
    int _argIndex = 1;
    // The cutoff is strict: with time 1000, a record at 999 is deleted and one at 1000 is kept.
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBefore.release(_stmt);
    }
  }

  @Override
  public LiveForbidRecord getByUidAndLiveId(final long uid, final long liveId) {
    final String _sql = "SELECT * from live_forbid_record WHERE uid = ? AND live_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholders follow the SQL order, with uid at 1 and live_id at 2.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, liveId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "live_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final LiveForbidRecord _result;
      // Only the first matching row is mapped, and null is returned when the pair has no record.
      if (_cursor.moveToFirst()) {
        _result = new LiveForbidRecord();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setLiveId(_cursor.getLong(_cursorIndexOfLiveId));
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor, then hands the statement back to Room's pool, even if a column lookup
      // threw.
      _cursor.close();
      _statement.release();
    }
  }
}
