/*
 * Implements notice_1v1 storage for one owner's notices. Batch insert and single update each run
 * an adapter in a transaction, deleteExpired and markRead reuse shared compiled statements, and
 * the three reads run pooled queries. Reads skip notices whose expire_time is not after the given
 * current time, while deleteExpired removes only those strictly before it. A notice expiring
 * exactly at currentTime is therefore neither listed nor deleted by those calls. The read flag is
 * stored as 1 or 0.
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

import com.brirovio.dd.data.model.Notice1v1;

import java.util.ArrayList;
import java.util.List;

public final class Notice1V1Dao_Impl implements Notice1V1Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Notice1v1> __insertionAdapterOfNotice1v1;

  private final EntityDeletionOrUpdateAdapter<Notice1v1> __updateAdapterOfNotice1v1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  /**
   * Compiled once per DAO and shared across markRead calls, so acquire and release must pair
   * around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkRead;

  public Notice1V1Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotice1v1 = new EntityInsertionAdapter<Notice1v1>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL, so unsaved notices never take 0 as their key, and OR
        // REPLACE drops any row the new one collides with.
        return "INSERT OR REPLACE INTO `notice_1v1` (`id`,`user_uid`,`own_uid`,`time`,`expire_time`,`read`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notice1v1 value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getOwnUid());
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getExpireTime());
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__updateAdapterOfNotice1v1 = new EntityDeletionOrUpdateAdapter<Notice1v1>(__db) {
      @Override
      public String createQuery() {
        // The seventh placeholder repeats the id for the WHERE clause, so if no row has that id
        // nothing is updated.
        return "UPDATE OR REPLACE `notice_1v1` SET `id` = ?,`user_uid` = ?,`own_uid` = ?,`time` = ?,`expire_time` = ?,`read` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notice1v1 value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getOwnUid());
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getExpireTime());
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notice_1v1 WHERE expire_time < ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE notice_1v1 SET read = true WHERE user_uid = ? AND own_uid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Notice1v1... notice1v1s) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All notices are written inside one transaction, so if any insert throws, none of the batch
      // is committed. An empty array commits nothing.
      __insertionAdapterOfNotice1v1.insert(notice1v1s);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Notice1v1 notice1v1) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one notice by its id, and a notice with no stored row is
      // left unwritten.
      __updateAdapterOfNotice1v1.handle(notice1v1);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteExpired(final long currentTime) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction and released after it ends in
    // finally, so the compiled DELETE can be reused by the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, currentTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExpired.release(_stmt);
    }
  }

  @Override
  public void markRead(final long ownUid, final long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkRead.acquire();
    int _argIndex = 1;
    // The SQL names user_uid before own_uid, so userId binds to 1 and ownUid to 2, the reverse of
    // the parameter order. Swapping them would mark a different owner's notices.
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, ownUid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkRead.release(_stmt);
    }
  }

  @Override
  public int countUnread(final long ownUid, final long currentTime) {
    // sum(read=0) counts rows whose read is 0: notices with read 0, 1, 0 give 1 + 0 + 1 = 2. An
    // aggregate without GROUP BY always yields one row, and when no notice matches, sum is NULL.
    final String _sql = "SELECT sum(read=0) FROM notice_1v1 WHERE own_uid = ? AND expire_time > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findIdByUid(final long ownUid, final long uid) {
    final String _sql = "SELECT id FROM notice_1v1 WHERE own_uid = ? AND user_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // If several notices match the pair, only the first row's id is returned, and with none the
      // result is 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Notice1v1> getNoticesPage(final long ownUid, final long currentTime, final int offset,
      final int limit) {
    // SQLite reads LIMIT a, b as offset a and count b, so offset 20 with limit 10 returns the 21st
    // to 30th newest live notices.
    final String _sql = "SELECT * FROM notice_1v1 WHERE own_uid = ? AND expire_time > ? order by time desc LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
      final int _cursorIndexOfOwnUid = CursorUtil.getColumnIndexOrThrow(_cursor, "own_uid");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      // The list is sized from the cursor's row count and comes back empty, never null, when no
      // notice matches.
      final List<Notice1v1> _result = new ArrayList<Notice1v1>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row in time-descending
      // order.
      while(_cursor.moveToNext()) {
        final Notice1v1 _item;
        _item = new Notice1v1();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpOwnUid;
        _tmpOwnUid = _cursor.getLong(_cursorIndexOfOwnUid);
        _item.setOwnUid(_tmpOwnUid);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final long _tmpExpireTime;
        _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        _item.setExpireTime(_tmpExpireTime);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        // Any nonzero read value becomes true.
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released in finally, even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
