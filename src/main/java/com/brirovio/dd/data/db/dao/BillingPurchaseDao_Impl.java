/*
 * Implements BillingPurchaseDao on a RoomDatabase. Inserts go through an insertion adapter. Each
 * delete or update acquires one of six shared statements, binds its arguments, and passes it to
 * `execute`. Each read builds its SQL, acquires a pooled RoomSQLiteQuery, binds the arguments, and
 * maps the rows through `query`. Statuses are written and read by name through the one
 * StatusTypeConverter instance.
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

import com.brirovio.dd.data.db.converter.StatusTypeConverter;
import com.brirovio.dd.data.model.BillingPurchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the billing_purchase table; the status is stored by name through
 * StatusTypeConverter. Every write runs in its own transaction and every read closes its cursor and
 * releases its pooled query before returning.
 */
public final class BillingPurchaseDao_Impl implements BillingPurchaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BillingPurchase> __insertionAdapterOfBillingPurchase;

  private final StatusTypeConverter __statusTypeConverter = new StatusTypeConverter();

  /**
   * Each shared statement holds one fixed SQL string that is compiled once and reused through
   * `acquire` and `release`.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdWithNullToken;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByToken;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTokenAndStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public BillingPurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBillingPurchase = new EntityInsertionAdapter<BillingPurchase>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid.
        return "INSERT OR REPLACE INTO `billing_purchase` (`id`,`uid`,`sku`,`token`,`currency`,`price`,`price_micros`,`status`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BillingPurchase value) {
        // Bind positions 1 to 9 follow the column order in `createQuery`. An inserted row that
        // conflicts on a unique key replaces the existing row.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        bindText(stmt, 3, value.getSku());
        bindText(stmt, 4, value.getPurchaseToken());
        bindText(stmt, 5, value.getCurrency());
        bindText(stmt, 6, value.getPrice());
        stmt.bindLong(7, value.getPriceMicros());
        // A null status is stored as NULL.
        bindText(stmt, 8, __statusTypeConverter.statusToString(value.getStatus()));
        stmt.bindLong(9, value.getTime());
      }
    };
    // The placeholders are bound by position in the same order as the SQL, for example uid first
    // and id second here.
    this.__preparedStmtOfDeleteById = statement(__db, "DELETE FROM billing_purchase WHERE uid = ? AND id = ?");
    this.__preparedStmtOfDeleteExpired = statement(__db, "DELETE FROM billing_purchase WHERE uid = ? AND time < ?");
    this.__preparedStmtOfDeleteByIdWithNullToken = statement(__db, "DELETE FROM billing_purchase WHERE uid = ? AND id = ? AND token IS NULL");
    this.__preparedStmtOfDeleteByToken = statement(__db, "DELETE FROM billing_purchase WHERE uid = ? AND token = ?");
    this.__preparedStmtOfUpdateTokenAndStatus = statement(__db, "UPDATE billing_purchase SET token = ?, status = ? WHERE uid = ? AND id = ?");
    this.__preparedStmtOfUpdateStatus = statement(__db, "UPDATE billing_purchase SET status = ? WHERE uid = ? AND id = ?");
  }

  private static SharedSQLiteStatement statement(RoomDatabase db, final String query) {
    return new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return query;
      }
    };
  }

  /**
   * A null text is routed to `bindNull`, because `bindString` takes a non-null value.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  @Override
  public long insert(final BillingPurchase purchase) {
    // Room throws here if the call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row's id is returned. An id of 0 is turned into NULL by the SQL, so SQLite assigns
      // a fresh id.
      long _result = __insertionAdapterOfBillingPurchase.insertAndReturnId(purchase);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs one shared statement, already bound, in its own transaction and gives it back to the pool
   * only after the transaction has ended.
   */
  private void execute(SharedSQLiteStatement shared, SupportSQLiteStatement _stmt) {
    __db.beginTransaction();
    try {
      // The number of affected rows is ignored, so deleting or updating a missing row is not
      // reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in `finally`, after the transaction ends, returns the statement to its pool even
      // when the statement throws.
      shared.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long uid, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, uid);
    _stmt.bindLong(2, id);
    execute(__preparedStmtOfDeleteById, _stmt);
  }

  @Override
  public void deleteExpired(final long uid, final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
    _stmt.bindLong(1, uid);
    _stmt.bindLong(2, time);
    execute(__preparedStmtOfDeleteExpired, _stmt);
  }

  @Override
  public void deleteByIdWithNullToken(final long uid, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdWithNullToken.acquire();
    _stmt.bindLong(1, uid);
    _stmt.bindLong(2, id);
    execute(__preparedStmtOfDeleteByIdWithNullToken, _stmt);
  }

  @Override
  public void deleteByToken(final long uid, final String token) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByToken.acquire();
    _stmt.bindLong(1, uid);
    // A null token binds NULL. In SQL, `token = NULL` is never true, so nothing is deleted.
    bindText(_stmt, 2, token);
    execute(__preparedStmtOfDeleteByToken, _stmt);
  }

  @Override
  public void updateTokenAndStatus(final long uid, final long id, final String token, final BillingPurchase.Status status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTokenAndStatus.acquire();
    // Bind order is the two SET values first, then the WHERE values uid and id.
    bindText(_stmt, 1, token);
    bindText(_stmt, 2, __statusTypeConverter.statusToString(status));
    _stmt.bindLong(3, uid);
    _stmt.bindLong(4, id);
    execute(__preparedStmtOfUpdateTokenAndStatus, _stmt);
  }

  @Override
  public void updateStatus(final long uid, final long id, final BillingPurchase.Status status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    bindText(_stmt, 1, __statusTypeConverter.statusToString(status));
    _stmt.bindLong(2, uid);
    _stmt.bindLong(3, id);
    execute(__preparedStmtOfUpdateStatus, _stmt);
  }

  @Override
  public BillingPurchase getByIdAndStatuses(final long uid, final long id, final BillingPurchase.Status... statuses) {
    // The SQL is built on each call because the length of the IN list varies. Two statuses give
    // "IN (?,?)" and 4 arguments in total.
    final String _sql = "SELECT * FROM billing_purchase WHERE uid = ? AND id = ? AND status IN (" + placeholders(statuses.length) + ") LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2 + statuses.length);
    _statement.bindLong(1, uid);
    _statement.bindLong(2, id);
    // Statuses start at position 3, after uid and id.
    bindStatuses(_statement, 3, statuses);
    final List<BillingPurchase> _result = query(_statement);
    // LIMIT 1 allows at most one row, and no row gives null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public BillingPurchase getByToken(final long uid, final String token) {
    final String _sql = "SELECT * FROM billing_purchase WHERE uid = ? AND token = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, uid);
    // A null token binds NULL, which matches no row, so null is returned.
    if (token == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, token);
    }
    final List<BillingPurchase> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<BillingPurchase> getPurchasesByStatuses(final long uid, final BillingPurchase.Status... statuses) {
    final String _sql = "SELECT * FROM billing_purchase WHERE uid = ? AND status IN (" + placeholders(statuses.length) + ")";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + statuses.length);
    _statement.bindLong(1, uid);
    // Statuses start at position 2, right after uid.
    bindStatuses(_statement, 2, statuses);
    return query(_statement);
  }

  @Override
  public List<BillingPurchase> getPendingPurchases(final long uid) {
    final String _sql = "SELECT * FROM billing_purchase WHERE uid = ? AND token IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, uid);
    return query(_statement);
  }

  /**
   * One "?" for each status, joined by commas; an empty list gives an IN () that matches nothing.
   */
  private static String placeholders(int count) {
    final StringBuilder _builder = new StringBuilder();
    for (int i = 0; i < count; i++) {
      _builder.append(i == 0 ? "?" : ",?");
    }
    return _builder.toString();
  }

  /**
   * Statuses are bound to consecutive positions starting at `start`. A null status binds NULL,
   * which an IN list never matches.
   */
  private void bindStatuses(RoomSQLiteQuery _statement, int start, BillingPurchase.Status[] statuses) {
    int _argIndex = start;
    for (BillingPurchase.Status _item : statuses) {
      final String _tmp = __statusTypeConverter.statusToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
  }

  private List<BillingPurchase> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not first copied into memory.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query. A missing column throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "price_micros");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<BillingPurchase> _result = new ArrayList<BillingPurchase>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BillingPurchase _item = new BillingPurchase();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setSku(_cursor.getString(_cursorIndexOfSku));
        _item.setPurchaseToken(_cursor.getString(_cursorIndexOfToken));
        _item.setCurrency(_cursor.getString(_cursorIndexOfCurrency));
        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _item.setPriceMicros(_cursor.getLong(_cursorIndexOfPriceMicros));
        // A status name that no longer matches a constant reads back as null.
        _item.setStatus(__statusTypeConverter.stringToStatus(_cursor.getString(_cursorIndexOfStatus)));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
