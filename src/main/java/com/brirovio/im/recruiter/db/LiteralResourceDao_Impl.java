/*
 * insert binds an entity into an INSERT OR REPLACE statement inside a transaction. findResource
 * binds the three key values, runs the query and builds at most one entity from the first row.
 * Both methods assert that they are not inside a suspending transaction before they touch the
 * database.
 */
package com.brirovio.im.recruiter.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO for literal_resource; the key is language, region and res_id together.
 */
public final class LiteralResourceDao_Impl implements LiteralResourceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LiteralResource> __insertionAdapterOfLiteralResource;

  public LiteralResourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once for each DAO; for every insert, the adapter prepares the statement from
    // createQuery and fills it through bind.
    this.__insertionAdapterOfLiteralResource = new EntityInsertionAdapter<LiteralResource>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `literal_resource` (`language`,`region`,`res_id`,`content`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiteralResource value) {
        // Indexes 1 to 4 follow the column list in createQuery. The three key columns are non-null
        // in the entity, while content may be null and is stored as SQL NULL.
        stmt.bindString(1, value.getLanguage());
        stmt.bindString(2, value.getRegion());
        stmt.bindString(3, value.getResId());
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
      }
    };
  }

  @Override
  public void insert(final LiteralResource resource) {
    __db.assertNotSuspendingTransaction();
    // Wrapping the single insert in a transaction means it is either committed whole or, if insert
    // throws, rolled back in finally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiteralResource.insert(resource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiteralResource findResource(final String language, final String region, final String resId) {
    final String _sql = "SELECT * FROM literal_resource WHERE language = ? AND region = ? AND res_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    final String[] _args = {language, region, resId};
    for (int _i = 0; _i < _args.length; _i++) {
      // A null argument is bound as NULL, and because = NULL matches no row in SQL, the lookup
      // then returns null.
      if (_args[_i] == null) {
        _statement.bindNull(_i + 1);
      } else {
        _statement.bindString(_i + 1, _args[_i]);
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name rather than by position, and a missing column throws.
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      LiteralResource _result = null;
      // Only the first row is read; when there is no row, the result stays null.
      if (_cursor.moveToFirst()) {
        _result = new LiteralResource(_cursor.getString(_cursorIndexOfLanguage),
            _cursor.getString(_cursorIndexOfRegion), _cursor.getString(_cursorIndexOfResId),
            _cursor.getString(_cursorIndexOfContent));
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to Room's pool whether the read
      // succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
