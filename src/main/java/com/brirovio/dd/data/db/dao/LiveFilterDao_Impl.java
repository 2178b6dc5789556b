/*
 * Stores one row per LiveFilter in the live_filter table and reads it back by own_uid. The
 * constructor builds statement adapters once against the given database. insert and update each
 * run one adapter inside their own transaction, while getByOwnUid runs a pooled query and maps the
 * first row into a new LiveFilter. Every boolean flag is written as 1 or 0 and read back as true
 * for any nonzero value. The column order in the insert and update statements must therefore match
 * the bind indexes used below.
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

import com.brirovio.dd.data.model.LiveFilter;

public final class LiveFilterDao_Impl implements LiveFilterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LiveFilter> __insertionAdapterOfLiveFilter;

  private final EntityDeletionOrUpdateAdapter<LiveFilter> __updateAdapterOfLiveFilter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOwnUid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LiveFilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveFilter = new EntityInsertionAdapter<LiveFilter>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a LiveFilter whose id is still 0 is never written
        // with 0 as its key. Under OR REPLACE, an existing row that conflicts on its key or a
        // unique column is removed and the new row takes its place.
        return "INSERT OR REPLACE INTO `live_filter` (`id`,`own_uid`,`hide_entry`,`hide_gift`,`hide_reward`,`hide_path`,`hide_anchor_path`,`close_combo`,`combo_shock`,`win_voice`,`show_barrage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveFilter value) {
        // Placeholders are 1-based and follow the column list above: id at 1, own_uid at 2, then
        // the nine flags at 3 to 11.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOwnUid());
        final int _tmp;
        // Booleans go in as integers, for example isHideEntry() true binds 1 and false binds 0.
        _tmp = value.isHideEntry() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHideGift() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHideReward() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isHidePath() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isHideAnchorPath() ? 1 : 0;
        stmt.bindLong(7, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isCloseCombo() ? 1 : 0;
        stmt.bindLong(8, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isComboShock() ? 1 : 0;
        stmt.bindLong(9, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isWinVoice() ? 1 : 0;
        stmt.bindLong(10, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isShowBarrage() ? 1 : 0;
        stmt.bindLong(11, _tmp_8);
      }
    };
    this.__updateAdapterOfLiveFilter = new EntityDeletionOrUpdateAdapter<LiveFilter>(__db) {
      @Override
      public String createQuery() {
        // The twelfth placeholder is the WHERE key, so the row is found by its current id and
        // nothing changes if no row has that id. OR REPLACE lets the update remove another row it
        // would collide with on a unique column.
        return "UPDATE OR REPLACE `live_filter` SET `id` = ?,`own_uid` = ?,`hide_entry` = ?,`hide_gift` = ?,`hide_reward` = ?,`hide_path` = ?,`hide_anchor_path` = ?,`close_combo` = ?,`combo_shock` = ?,`win_voice` = ?,`show_barrage` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveFilter value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOwnUid());
        final int _tmp;
        _tmp = value.isHideEntry() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHideGift() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHideReward() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isHidePath() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isHideAnchorPath() ? 1 : 0;
        stmt.bindLong(7, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isCloseCombo() ? 1 : 0;
        stmt.bindLong(8, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isComboShock() ? 1 : 0;
        stmt.bindLong(9, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isWinVoice() ? 1 : 0;
        stmt.bindLong(10, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isShowBarrage() ? 1 : 0;
        stmt.bindLong(11, _tmp_8);
        // Binds the id a second time, this time for the WHERE clause rather than the SET list.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByOwnUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM live_filter WHERE own_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from live_filter";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LiveFilter t) {
    // Room's guard that this blocking call is not made from a suspending-transaction context.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. Setting the success flag after it commits the write,
    // and if the adapter throws, endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiveFilter.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LiveFilter t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE, and the count of changed rows is not
      // returned, so an id with no stored row changes nothing and raises no error.
      __updateAdapterOfLiveFilter.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveFilter getByOwnUid(final long ownUid) {
    final String _sql = "SELECT * FROM live_filter WHERE own_uid = ?";
    // acquire takes a statement from Room's pool sized for one argument. It must be released after
    // the cursor is closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownUid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so SELECT * works whatever the table's column
      // order, and a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnUid = CursorUtil.getColumnIndexOrThrow(_cursor, "own_uid");
      final int _cursorIndexOfHideEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_entry");
      final int _cursorIndexOfHideGift = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_gift");
      final int _cursorIndexOfHideReward = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_reward");
      final int _cursorIndexOfHidePath = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_path");
      final int _cursorIndexOfHideAnchorPath = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_anchor_path");
      final int _cursorIndexOfCloseCombo = CursorUtil.getColumnIndexOrThrow(_cursor, "close_combo");
      final int _cursorIndexOfComboShock = CursorUtil.getColumnIndexOrThrow(_cursor, "combo_shock");
      final int _cursorIndexOfWinVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "win_voice");
      final int _cursorIndexOfShowBarrage = CursorUtil.getColumnIndexOrThrow(_cursor, "show_barrage");
      final LiveFilter _result;
      // Only the first row is mapped. If several rows share own_uid the rest are ignored, and with
      // no row the method returns null, so callers must handle a missing filter.
      if (_cursor.moveToFirst()) {
        _result = new LiveFilter();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setOwnUid(_cursor.getLong(_cursorIndexOfOwnUid));
        final boolean _tmpHideEntry;
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false, matching how
        // bind writes the flags.
        _tmpHideEntry = _cursor.getInt(_cursorIndexOfHideEntry) != 0;
        _result.setHideEntry(_tmpHideEntry);
        final boolean _tmpHideGift;
        _tmpHideGift = _cursor.getInt(_cursorIndexOfHideGift) != 0;
        _result.setHideGift(_tmpHideGift);
        final boolean _tmpHideReward;
        _tmpHideReward = _cursor.getInt(_cursorIndexOfHideReward) != 0;
        _result.setHideReward(_tmpHideReward);
        final boolean _tmpHidePath;
        _tmpHidePath = _cursor.getInt(_cursorIndexOfHidePath) != 0;
        _result.setHidePath(_tmpHidePath);
        final boolean _tmpHideAnchorPath;
        _tmpHideAnchorPath = _cursor.getInt(_cursorIndexOfHideAnchorPath) != 0;
        _result.setHideAnchorPath(_tmpHideAnchorPath);
        final boolean _tmpCloseCombo;
        _tmpCloseCombo = _cursor.getInt(_cursorIndexOfCloseCombo) != 0;
        _result.setCloseCombo(_tmpCloseCombo);
        final boolean _tmpComboShock;
        _tmpComboShock = _cursor.getInt(_cursorIndexOfComboShock) != 0;
        _result.setComboShock(_tmpComboShock);
        final boolean _tmpWinVoice;
        _tmpWinVoice = _cursor.getInt(_cursorIndexOfWinVoice) != 0;
        _result.setWinVoice(_tmpWinVoice);
        final boolean _tmpShowBarrage;
        _tmpShowBarrage = _cursor.getInt(_cursorIndexOfShowBarrage) != 0;
        _result.setShowBarrage(_tmpShowBarrage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before returning the statement to the pool, whether the mapping
      // succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

}
