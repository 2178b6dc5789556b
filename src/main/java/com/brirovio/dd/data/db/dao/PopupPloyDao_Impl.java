/*
 * Stores and reads PopupPloy rows in the popup_ploy table through Room, addressing them by uid and
 * popup type, with today_lives as an optional extra filter. The constructor builds one insertion
 * adapter and several SharedSQLiteStatement objects whose SQL is compiled once and then reused.
 * Each write method binds its arguments, runs in its own begin/setSuccessful/end transaction and
 * releases the statement in finally. The PopupType enum is stored as text through one
 * PopupTypeConverter that is used both for binding and for reading. The two query methods build a
 * pooled RoomSQLiteQuery on each call, read at most the first matching row and return null when
 * none matches.
 */
package com.brirovio.dd.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brirovio.dd.data.db.converter.PopupTypeConverter;
import com.brirovio.dd.data.model.PopupPloy;

public final class PopupPloyDao_Impl implements PopupPloyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PopupPloy> __insertionAdapterOfPopupPloy;

  /**
   * One converter instance serves every method, so the string written for a type on insert is the
   * same string later compared in WHERE type = ? and turned back into an enum by
   * stringToPopupType.
   */
  private final PopupTypeConverter typeConverter = new PopupTypeConverter();

  /**
   * A shared statement is compiled on first acquire and handed out again afterwards; each acquire
   * must be paired with a release so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCloseTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastTimeByLives;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastTimeAndLives;

  public PopupPloyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPopupPloy = new EntityInsertionAdapter<PopupPloy>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. For example,
        // id 0 inserts a new row, while id 5 makes OR REPLACE delete the existing row 5 and write
        // this one in its place.
        return "INSERT OR REPLACE INTO `popup_ploy` (`id`,`uid`,`type`,`close_time`,`last_time`,`today_lives`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupPloy value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        final String _tmp;
        _tmp = PopupPloyDao_Impl.this.typeConverter.popupTypeToString(value.getType());
        // A null converter result is bound as SQL NULL rather than passed to bindString.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getCloseTime());
        stmt.bindLong(5, value.getLastTime());
        if (value.getTodayLives() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTodayLives());
        }
      }
    };
    this.__preparedStmtOfUpdateCloseTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE popup_ploy SET close_time = ? WHERE uid = ? AND type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE popup_ploy SET last_time = ? WHERE uid = ? AND type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastTimeByLives = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE popup_ploy SET last_time = ? WHERE uid = ? AND type = ? AND today_lives = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastTimeAndLives = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE popup_ploy SET last_time = ?, today_lives = ? WHERE uid = ? AND type = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final PopupPloy ploy) {
    // Room check that throws if this blocking call is made inside a transaction opened from a
    // suspending context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the rowid of the written row, which is the newly assigned id
      // when the entity's id was 0.
      final long _result = __insertionAdapterOfPopupPloy.insertAndReturnId(ploy);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; if the insert throws, that
      // call is skipped and the work is rolled back.
      __db.endTransaction();
    }
  }

  /**
   * Sets close_time on every row matching uid and type. When no row matches, nothing is created,
   * so a new pair needs insert first. The affected-row count from executeUpdateDelete is
   * discarded.
   */
  @Override
  public void updateCloseTime(final long uid, final PopupPloy.PopupType type, final long closeTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCloseTime.acquire();
    // Index order follows the SQL placeholders: 1 is the new close_time, 2 is uid, 3 is type.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, closeTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, uid);
    _argIndex = 3;
    final String _tmp;
    _tmp = typeConverter.popupTypeToString(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, even when the update throws, so the
      // cached statement can be reused.
      __preparedStmtOfUpdateCloseTime.release(_stmt);
    }
  }

  /**
   * Writes last_time and today_lives together in one UPDATE for the uid/type pair; a null lives
   * stores NULL in today_lives.
   */
  @Override
  public void updateLastTimeAndLives(final long uid, final PopupPloy.PopupType type, final long lastTime,
      final String lives) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastTimeAndLives.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lastTime);
    _argIndex = 2;
    if (lives == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lives);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, uid);
    _argIndex = 4;
    final String _tmp;
    _tmp = typeConverter.popupTypeToString(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastTimeAndLives.release(_stmt);
    }
  }

  /**
   * Returns the stored row for uid and type, or null when there is none.
   */
  @Override
  public PopupPloy getByUidAndType(final long uid, final PopupPloy.PopupType type) {
    final String _sql = "SELECT * from popup_ploy WHERE uid = ? AND type = ?";
    // The 2 is the number of arguments the pooled query holds, matching the two ? placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    final String _tmp;
    _tmp = typeConverter.popupTypeToString(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so SELECT * maps correctly whatever the table's column
      // order; a missing column makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCloseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "close_time");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfTodayLives = CursorUtil.getColumnIndexOrThrow(_cursor, "today_lives");
      final PopupPloy _result;
      // Only the first row is read; further rows with the same uid and type are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final PopupPloy.PopupType _tmpType;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        _tmpType = typeConverter.stringToPopupType(_tmp_1);
        final long _tmpCloseTime;
        _tmpCloseTime = _cursor.getLong(_cursorIndexOfCloseTime);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        final String _tmpTodayLives;
        _tmpTodayLives = _cursor.getString(_cursorIndexOfTodayLives);
        // The constructor takes no id, so the id column is copied in afterwards with setId.
        _result = new PopupPloy(_tmpUid,_tmpType,_tmpCloseTime,_tmpLastTime,_tmpTodayLives);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the statement that also filters on today_lives, so only a row whose stored lives string
   * equals lives gets the new last_time. With lives null, today_lives = NULL is never true in SQL,
   * so no row changes.
   */
  @Override
  public void updateLastTime(final long uid, final PopupPloy.PopupType popupType, final String lives,
      final long lastTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastTimeByLives.acquire();
    int _argIndex = 1;
    // Bind order differs from the parameter order: lastTime is 1, uid 2, type 3 and lives 4,
    // matching the SQL.
    _stmt.bindLong(_argIndex, lastTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, uid);
    _argIndex = 3;
    final String _tmp;
    _tmp = typeConverter.popupTypeToString(popupType);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 4;
    if (lives == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lives);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastTimeByLives.release(_stmt);
    }
  }

  /**
   * Like getByUidAndType but also requires today_lives to equal lives. A null lives matches no
   * row, because = NULL is never true, so the result is then null.
   */
  @Override
  public PopupPloy getByUidTypeAndLive(final long uid, final PopupPloy.PopupType popupType,
      final String lives) {
    final String _sql = "SELECT * from popup_ploy WHERE uid = ? AND type = ? AND today_lives = ?";
    // Three arguments, one for each of uid, type and today_lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    final String _tmp;
    _tmp = typeConverter.popupTypeToString(popupType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    if (lives == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lives);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCloseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "close_time");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfTodayLives = CursorUtil.getColumnIndexOrThrow(_cursor, "today_lives");
      final PopupPloy _result;
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final PopupPloy.PopupType _tmpType;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        _tmpType = typeConverter.stringToPopupType(_tmp_1);
        final long _tmpCloseTime;
        _tmpCloseTime = _cursor.getLong(_cursorIndexOfCloseTime);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        final String _tmpTodayLives;
        _tmpTodayLives = _cursor.getString(_cursorIndexOfTodayLives);
        _result = new PopupPloy(_tmpUid,_tmpType,_tmpCloseTime,_tmpLastTime,_tmpTodayLives);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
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
