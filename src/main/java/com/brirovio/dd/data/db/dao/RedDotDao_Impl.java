/*
 * Maps RedDot objects to the red_dot table (owner_uid, three key columns, others and count)
 * through Room. The constructor creates insertion, deletion and update adapters plus shared UPDATE
 * and DELETE statements, each compiling its SQL once for reuse. Every write checks that it is not
 * inside a suspending transaction, runs in its own transaction and releases any shared statement
 * in finally. The two finders bind a pooled query, map columns by name and close the cursor before
 * returning.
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

import com.brirovio.dd.data.model.RedDot;

import java.util.ArrayList;
import java.util.List;

public final class RedDotDao_Impl implements RedDotDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RedDot> __insertionAdapterOfRedDot;

  private final EntityDeletionOrUpdateAdapter<RedDot> __deletionAdapterOfRedDot;

  private final EntityDeletionOrUpdateAdapter<RedDot> __updateAdapterOfRedDot;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCountByThreeKey;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCountByTwoKey;

  public RedDotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRedDot = new EntityInsertionAdapter<RedDot>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes an id of 0 insert a new row with a fresh rowid; a nonzero id replaces
        // the row that has that id.
        return "INSERT OR REPLACE INTO `red_dot` (`id`,`owner_uid`,`one_key`,`two_key`,`three_key`,`others`,`count`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RedDot value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOwnerUid());
        // Each nullable string column is bound as NULL when its getter returns null, rather than
        // passing null to bindString.
        if (value.getOneKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOneKey());
        }
        if (value.getTwoKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTwoKey());
        }
        if (value.getThreeKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThreeKey());
        }
        if (value.getOthers() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOthers());
        }
        // The int count is bound with bindLong, since the statement binds integers only as long.
        stmt.bindLong(7, value.getCount());
      }
    };
    this.__deletionAdapterOfRedDot = new EntityDeletionOrUpdateAdapter<RedDot>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `red_dot` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RedDot value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRedDot = new EntityDeletionOrUpdateAdapter<RedDot>(__db) {
      @Override
      public String createQuery() {
        // Parameter 8 is the WHERE id. Parameter 1 rewrites id with the same value. If the new
        // values break a unique constraint, OR REPLACE deletes the other row and keeps this one.
        return "UPDATE OR REPLACE `red_dot` SET `id` = ?,`owner_uid` = ?,`one_key` = ?,`two_key` = ?,`three_key` = ?,`others` = ?,`count` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RedDot value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOwnerUid());
        if (value.getOneKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOneKey());
        }
        if (value.getTwoKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTwoKey());
        }
        if (value.getThreeKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThreeKey());
        }
        if (value.getOthers() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOthers());
        }
        stmt.bindLong(7, value.getCount());
        // The WHERE id comes from the same entity, so an entity whose id is not stored matches no
        // row and changes nothing.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from red_dot";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCountByThreeKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE red_dot SET count = ? WHERE owner_uid = ? AND two_key = ? AND three_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCountByTwoKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE red_dot SET count = ? WHERE owner_uid = ? AND two_key = ?";
        return _query;
      }
    };
  }

  /**
   * Sets count on the owner's rows that match both keys. A null twoKey or threeKey is bound as
   * NULL, and because = NULL is never true, no row is updated in that case.
   */
  @Override
  public void updateCountByThreeKey(long ownUid, String twoKey, String threeKey, int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCountByThreeKey.acquire();
    int _argIndex = 1;
    // Indices follow the SQL: 1 is count, 2 owner, 3 two_key, 4 three_key.
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, ownUid);
    _argIndex = 3;
    if (twoKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, twoKey);
    }
    _argIndex = 4;
    if (threeKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threeKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even on failure, so the cached statement can be used by the
      // next call.
      __preparedStmtOfUpdateCountByThreeKey.release(_stmt);
    }
  }

  /**
   * All entities are inserted in one transaction, so a failure on any of them rolls back the whole
   * batch; an empty array commits with no change.
   */
  @Override
  public void insert(final RedDot... reds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRedDot.insert(reds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Gives every row of the owner that shares twoKey the same count, whatever its three_key. For
   * example, three rows under two_key "a" with counts 1, 2 and 5 all hold count after the call.
   */
  @Override
  public void updateCountByTwoKey(long ownUid, String twoKey, int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCountByTwoKey.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, ownUid);
    _argIndex = 3;
    if (twoKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, twoKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCountByTwoKey.release(_stmt);
    }
  }

  /**
   * The filter ignores two_key, so if a three_key appears under several two_keys, only the first
   * row the cursor yields is returned; null when nothing matches.
   */
  @Override
  public RedDot findByThreeKey(long ownUid, String threeKey) {
    final String _sql = "SELECT * FROM red_dot WHERE owner_uid = ? AND three_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownUid);
    _argIndex = 2;
    if (threeKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threeKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_uid");
      final int _cursorIndexOfOneKey = CursorUtil.getColumnIndexOrThrow(_cursor, "one_key");
      final int _cursorIndexOfTwoKey = CursorUtil.getColumnIndexOrThrow(_cursor, "two_key");
      final int _cursorIndexOfThreeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "three_key");
      final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final RedDot _result;
      if(_cursor.moveToFirst()) {
        _result = new RedDot();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setOwnerUid(_cursor.getLong(_cursorIndexOfOwnerUid));
        _result.setOneKey(_cursor.getString(_cursorIndexOfOneKey));
        _result.setTwoKey(_cursor.getString(_cursorIndexOfTwoKey));
        _result.setThreeKey(_cursor.getString(_cursorIndexOfThreeKey));
        _result.setOthers(_cursor.getString(_cursorIndexOfOthers));
        _result.setCount(_cursor.getInt(_cursorIndexOfCount));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of the owner with this twoKey, as a list that is empty rather than null when
   * nothing matches.
   */
  @Override
  public List<RedDot> findByTwoKey(long ownUid, String twoKey) {
    final String _sql = "SELECT * FROM red_dot WHERE owner_uid = ? AND two_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownUid);
    _argIndex = 2;
    if (twoKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, twoKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_uid");
      final int _cursorIndexOfOneKey = CursorUtil.getColumnIndexOrThrow(_cursor, "one_key");
      final int _cursorIndexOfTwoKey = CursorUtil.getColumnIndexOrThrow(_cursor, "two_key");
      final int _cursorIndexOfThreeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "three_key");
      final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      // The list is sized to the cursor's row count up front.
      final List<RedDot> _result = new ArrayList<RedDot>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final RedDot _item;
        _item = new RedDot();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setOwnerUid(_cursor.getLong(_cursorIndexOfOwnerUid));
        _item.setOneKey(_cursor.getString(_cursorIndexOfOneKey));
        _item.setTwoKey(_cursor.getString(_cursorIndexOfTwoKey));
        _item.setThreeKey(_cursor.getString(_cursorIndexOfThreeKey));
        _item.setOthers(_cursor.getString(_cursorIndexOfOthers));
        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are released whether or not mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * handleMultiple runs the UPDATE OR REPLACE once per entity inside one transaction; an entity
   * whose id matches no row is skipped without error.
   */
  @Override
  public void update(final RedDot... reds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRedDot.handleMultiple(reds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
