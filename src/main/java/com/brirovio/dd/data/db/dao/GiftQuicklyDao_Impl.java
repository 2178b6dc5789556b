/*
 * Persists GiftQuickly records in the gift_quickly table, each tied to an own_uid and holding a
 * closed flag, a gift string, an x/y offset and a multiple, and reads one back by owner. Writes
 * either insert whole entities or patch selected columns of every row with a given own_uid. Each
 * write runs in its own transaction, which is marked successful only after the statement finishes.
 * The three fixed SQL statements are compiled once and shared: each method acquires its statement,
 * binds arguments, executes, and releases it in a finally block so the next call can reuse it.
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

import com.brirovio.dd.data.model.GiftQuickly;

public final class GiftQuicklyDao_Impl implements GiftQuicklyDao {
  /**
   * Database that supplies transactions and statement compilation to every method here; all
   * adapters and shared statements are built against it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GiftQuickly> __insertionAdapterOfGiftQuickly;

  private final EntityDeletionOrUpdateAdapter<GiftQuickly> __deletionAdapterOfGiftQuickly;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCloseStatement;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDxDyStatement;

  public GiftQuicklyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGiftQuickly = new EntityInsertionAdapter<GiftQuickly>(__db) {
      @Override
      public String createQuery() {
        // A zero id is bound through nullif as NULL, so an entity not yet saved gets a key chosen
        // by the database; with OR REPLACE, a row colliding on a unique key is deleted and
        // replaced instead of raising an error.
        return "INSERT OR REPLACE INTO `gift_quickly` (`id`,`own_uid`,`close`,`gift`,`dx`,`dy`,`multiple`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GiftQuickly value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOwnUid());
        final int _tmp;
        // The boolean is stored as 1 or 0; findByOwner turns any non-zero value back into true.
        _tmp = value.isClose() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // A null gift is stored as SQL NULL and comes back as null from findByOwner.
        if (value.getGift() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGift());
        }
        // The float offsets are widened to double for binding and narrowed back with getFloat when
        // read.
        stmt.bindDouble(5, value.getDx());
        stmt.bindDouble(6, value.getDy());
        stmt.bindLong(7, value.getMultiple());
      }
    };
    this.__deletionAdapterOfGiftQuickly = new EntityDeletionOrUpdateAdapter<GiftQuickly>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `gift_quickly` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GiftQuickly value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from gift_quickly";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCloseStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Patches only the flag and gift of every row with the owner uid; position, multiple and
        // id stay as they are.
        final String _query = "UPDATE gift_quickly SET close = ?, gift = ? WHERE own_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDxDyStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Patches position and multiple for the owner uid, leaving close and gift untouched; no
        // row is created when none matches.
        final String _query = "UPDATE gift_quickly SET dx = ?, dy = ?, multiple = ? WHERE own_uid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertQuickly(final GiftQuickly... giftQuickly) {
    // Refuses to run inside a suspending transaction, checked before any transaction is opened
    // here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity in the varargs array goes through the same statement within one transaction,
      // so a failure part-way rolls back all of them because setTransactionSuccessful is never
      // reached.
      __insertionAdapterOfGiftQuickly.insert(giftQuickly);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the affected-row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public GiftQuickly findByOwner(final long ownUid) {
    final String _sql = "SELECT * FROM gift_quickly WHERE own_uid = ?";
    // Pooled query with room for one argument, the owner uid; it goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownUid);
    __db.assertNotSuspendingTransaction();
    // No copy of the cursor and no cancellation signal are requested.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnUid = CursorUtil.getColumnIndexOrThrow(_cursor, "own_uid");
      final int _cursorIndexOfClose = CursorUtil.getColumnIndexOrThrow(_cursor, "close");
      final int _cursorIndexOfGift = CursorUtil.getColumnIndexOrThrow(_cursor, "gift");
      final int _cursorIndexOfDx = CursorUtil.getColumnIndexOrThrow(_cursor, "dx");
      final int _cursorIndexOfDy = CursorUtil.getColumnIndexOrThrow(_cursor, "dy");
      final int _cursorIndexOfMultiple = CursorUtil.getColumnIndexOrThrow(_cursor, "multiple");
      final GiftQuickly _result;
      // Only the first matching row is read; if several rows share the owner uid the rest are
      // ignored, and no match yields null.
      if(_cursor.moveToFirst()) {
        final long _tmpOwnUid;
        _tmpOwnUid = _cursor.getLong(_cursorIndexOfOwnUid);
        final boolean _tmpClose;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfClose);
        _tmpClose = _tmp != 0;
        final String _tmpGift;
        _tmpGift = _cursor.getString(_cursorIndexOfGift);
        final float _tmpDx;
        _tmpDx = _cursor.getFloat(_cursorIndexOfDx);
        final float _tmpDy;
        _tmpDy = _cursor.getFloat(_cursorIndexOfDy);
        final int _tmpMultiple;
        _tmpMultiple = _cursor.getInt(_cursorIndexOfMultiple);
        // The constructor takes no id, so the key is set afterwards from the id column, read as an
        // int.
        _result = new GiftQuickly(_tmpOwnUid,_tmpClose,_tmpGift,_tmpDx,_tmpDy,_tmpMultiple);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updatePosition(final long ownUid, final float dx, final float dy,
      final int multiple) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDxDyStatement.acquire();
    // Arguments are bound in SQL order: dx, dy, multiple, then the owner uid for the WHERE clause.
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, dx);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, dy);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, multiple);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, ownUid);
    __db.beginTransaction();
    try {
      // The number of updated rows is discarded, so callers cannot tell whether the owner uid
      // matched anything.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDxDyStatement.release(_stmt);
    }
  }

  @Override
  public void updateCloseAndGift(final long ownUid, final boolean close, final String gift) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCloseStatement.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = close ? 1 : 0;
    // close is stored as 1 or 0, the same encoding the insert adapter uses.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null gift clears the column to SQL NULL on every matching row.
    if (gift == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gift);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, ownUid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCloseStatement.release(_stmt);
    }
  }
}
