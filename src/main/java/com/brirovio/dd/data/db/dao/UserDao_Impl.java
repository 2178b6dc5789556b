/*
 * Converts User objects to and from the user table through Room. The constructor builds one insert
 * adapter, two update adapters and one shared delete statement, all on the same RoomDatabase. The
 * insert and update adapters bind their values through bindUser, so columns 1 to 19 always line up
 * with the column lists in their SQL, and the updates add the key at 20. The write methods wrap
 * their statement in begin, setTransactionSuccessful and endTransaction. getAll reads the whole
 * table and rebuilds each User, decoding the JSON list columns with the same ListConverter that
 * encoded them.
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

import com.brirovio.dd.data.db.converter.ListConverter;
import com.brirovio.dd.data.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the user table, keyed by uid; every write runs in its own transaction and every
 * read closes its cursor and releases its pooled query before returning.
 */
public final class UserDao_Impl implements UserDao {
  /**
   * The database that every statement here is compiled against and every transaction runs on; it
   * is supplied by the caller.
   */
  private final RoomDatabase __db;

  /**
   * Inserts with OR REPLACE, so inserting a User whose uid already has a row replaces that row
   * instead of failing.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * Backs updateReplacing. A constraint conflict replaces the conflicting row instead of failing.
   */
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  /**
   * Backs update. A constraint conflict aborts the statement and throws.
   */
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser_1;

  /**
   * Compiled once and reused. deleteAll acquires it and must release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Turns the covers and labelList lists into JSON text and back. The same instance is used for
   * writing and reading.
   */
  private final ListConverter __listConverter = new ListConverter();

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The 19 placeholders follow this column list, and bindUser binds indexes 1 to 19 in the
        // same order. Adding or moving a column means changing both places.
        return "INSERT OR REPLACE INTO `user` (`uid`,`short_id`,`token`,`name`,`country`,`gender`,`avatar`,`level`,`level_icon`,`age`,`bio`,`covers`,`birthday`,`vip_level`,`vip_level_icon`,`headwear`,`nobleLevel`,`labelList`,`mystery`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
      }
    };
    // The two update adapters differ only in the conflict clause; the row is found by its old uid,
    // bound last.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `user` SET `uid` = ?,`short_id` = ?,`token` = ?,`name` = ?,`country` = ?,`gender` = ?,`avatar` = ?,`level` = ?,`level_icon` = ?,`age` = ?,`bio` = ?,`covers` = ?,`birthday` = ?,`vip_level` = ?,`vip_level_icon` = ?,`headwear` = ?,`nobleLevel` = ?,`labelList` = ?,`mystery` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
        // uid is bound here for the WHERE clause and also at index 1 from the same getter, so an
        // update never moves a row to another uid. A User with no matching row changes nothing.
        stmt.bindLong(20, value.getUid());
      }
    };
    this.__updateAdapterOfUser_1 = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // If an OR ABORT conflict throws, setTransactionSuccessful in update is skipped and
        // endTransaction rolls back.
        return "UPDATE OR ABORT `user` SET `uid` = ?,`short_id` = ?,`token` = ?,`name` = ?,`country` = ?,`gender` = ?,`avatar` = ?,`level` = ?,`level_icon` = ?,`age` = ?,`bio` = ?,`covers` = ?,`birthday` = ?,`vip_level` = ?,`vip_level_icon` = ?,`headwear` = ?,`nobleLevel` = ?,`labelList` = ?,`mystery` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
        stmt.bindLong(20, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every user row is removed.
        final String _query = "DELETE from user";
        return _query;
      }
    };
  }

  /**
   * Binds the 19 columns in table order; null text, and a list the converter turns into null, is
   * written as SQL NULL.
   */
  private void bindUser(SupportSQLiteStatement stmt, User value) {
    stmt.bindLong(1, value.getUid());
    stmt.bindLong(2, value.getShortId());
    bindText(stmt, 3, value.getToken());
    bindText(stmt, 4, value.getName());
    bindText(stmt, 5, value.getCountry());
    bindText(stmt, 6, value.getGender());
    bindText(stmt, 7, value.getAvatar());
    stmt.bindLong(8, value.getLevel());
    bindText(stmt, 9, value.getLevelIcon());
    stmt.bindLong(10, value.getAge());
    bindText(stmt, 11, value.getBio());
    // Example: a covers list is encoded by toJson and stored as the text at index 12. getAll
    // decodes that text with fromJson.
    bindText(stmt, 12, __listConverter.toJson(value.getCovers()));
    stmt.bindLong(13, value.getBirthday());
    bindText(stmt, 14, value.getVipLevel());
    bindText(stmt, 15, value.getVipLevelIcon());
    bindText(stmt, 16, value.getHeadwear());
    bindText(stmt, 17, value.getNobleLevel());
    bindText(stmt, 18, __listConverter.toJson(value.getLabelList()));
    // The boolean is stored as 1 or 0. getAll reads any non-zero value back as true.
    stmt.bindLong(19, value.isMystery() ? 1 : 0);
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  /**
   * All the given users are written in one transaction. If any insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the whole batch back. An empty
   * array opens and commits a transaction that writes nothing.
   */
  @Override
  public void insert(final User... user) {
    // Room's check that this blocking call is not made from inside a suspending transaction. It
    // runs before the transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReplacing(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and this method discards it. The caller cannot
      // tell whether a matching row existed.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser_1.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction and released in the finally block after
   * endTransaction. It goes back to the pool even when the delete throws.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  /**
   * Runs without a transaction and reads every row in table order. An empty table gives an empty
   * list, never null.
   */
  @Override
  public List<User> getAll() {
    final String _sql = "SELECT * FROM user";
    // The query has no placeholders, so it takes 0 bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by column name once, before any row is read. A column missing from
      // the table makes getColumnIndexOrThrow throw at this point.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfShortId = CursorUtil.getColumnIndexOrThrow(_cursor, "short_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfLevelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "level_icon");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
      final int _cursorIndexOfCovers = CursorUtil.getColumnIndexOrThrow(_cursor, "covers");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level");
      final int _cursorIndexOfVipLevelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_level_icon");
      final int _cursorIndexOfHeadwear = CursorUtil.getColumnIndexOrThrow(_cursor, "headwear");
      final int _cursorIndexOfNobleLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "nobleLevel");
      final int _cursorIndexOfLabelList = CursorUtil.getColumnIndexOrThrow(_cursor, "labelList");
      final int _cursorIndexOfMystery = CursorUtil.getColumnIndexOrThrow(_cursor, "mystery");
      // The list is sized from the cursor's row count, so it never grows while the rows are added.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item = new User();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setShortId(_cursor.getLong(_cursorIndexOfShortId));
        // Text columns that hold SQL NULL come back as null through getString, matching how
        // bindText wrote them.
        _item.setToken(_cursor.getString(_cursorIndexOfToken));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _item.setGender(_cursor.getString(_cursorIndexOfGender));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        _item.setLevelIcon(_cursor.getString(_cursorIndexOfLevelIcon));
        _item.setAge(_cursor.getInt(_cursorIndexOfAge));
        _item.setBio(_cursor.getString(_cursorIndexOfBio));
        // Reverses the toJson call in bindUser for the covers column.
        _item.setCovers(__listConverter.fromJson(_cursor.getString(_cursorIndexOfCovers)));
        _item.setBirthday(_cursor.getLong(_cursorIndexOfBirthday));
        _item.setVipLevel(_cursor.getString(_cursorIndexOfVipLevel));
        _item.setVipLevelIcon(_cursor.getString(_cursorIndexOfVipLevelIcon));
        _item.setHeadwear(_cursor.getString(_cursorIndexOfHeadwear));
        _item.setNobleLevel(_cursor.getString(_cursorIndexOfNobleLevel));
        _item.setLabelList(__listConverter.fromJson(_cursor.getString(_cursorIndexOfLabelList)));
        _item.setMystery(_cursor.getInt(_cursorIndexOfMystery) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
