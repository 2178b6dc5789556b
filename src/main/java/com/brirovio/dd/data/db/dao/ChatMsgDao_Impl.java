/*
 * Stores and reads chat messages in the chat_msg table, mapping each ChatMsg field to a column and
 * back. The constructor prepares every SQL statement once against the same database. Each write
 * method then binds its arguments in placeholder order and runs the statement inside its own
 * transaction, committing only when no exception escapes. Whole-entity writes go through the
 * insertion, deletion and update adapters, while the narrower updates and deletes borrow shared
 * statements that must be released after every use. The one read, getById, builds a ChatMsg from
 * the first matching row or returns null.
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

import com.brirovio.dd.data.db.converter.PayloadTypeConverter;
import com.brirovio.dd.data.model.ChatMsg;

public final class ChatMsgDao_Impl implements ChatMsgDao {
  /**
   * Database that every adapter and statement below is tied to; it also runs the transactions and
   * the thread check each method starts with.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole ChatMsg rows with INSERT OR REPLACE, so a row that clashes with a uniqueness
   * constraint is removed and the new row takes its place instead of the insert failing.
   */
  private final EntityInsertionAdapter<ChatMsg> __insertionAdapterOfChatMsg;

  /**
   * Deletes rows by id only, so any other fields of the passed messages play no part in which rows
   * go.
   */
  private final EntityDeletionOrUpdateAdapter<ChatMsg> __deletionAdapterOfChatMsg;

  /**
   * Rewrites every column of the row with the message's id, using UPDATE OR REPLACE.
   */
  private final EntityDeletionOrUpdateAdapter<ChatMsg> __updateAdapterOfChatMsg;

  /**
   * Shared statements hold one SQL text each; the compiled statement is handed out by acquire and
   * must be given back by release after every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUidTextTime;

  private final SharedSQLiteStatement __preparedStmtOfTranslateUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOwnerUid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  private final SharedSQLiteStatement __preparedStmtOfSetReadByUid;

  private final SharedSQLiteStatement __preparedStmtOfSetReadByOwnerUid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStateByTime;

  /**
   * One converter instance, used by both binders and by getById, so payload types are written and
   * read back through the same string mapping.
   */
  private final PayloadTypeConverter __payloadTypeConverter = new PayloadTypeConverter();

  public ChatMsgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMsg = new EntityInsertionAdapter<ChatMsg>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a message that has no id yet does not claim key 0
        // and the table assigns one instead.
        return "INSERT OR REPLACE INTO `chat_msg` (`id`,`uid`,`owner_uid`,`payload_type`,`text`,`text_in_list`,`time`,`show_time`,`read`,`is_me`,`state`,`anchor_avatar`,`anchor_name`,`jump_url`,`img_url`,`airtime`,`event`,`actionType`,`translate_state`,`translate`,`language`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMsg value) {
        // Bind indexes 1 to 21 follow the column order of the INSERT list above; moving or adding
        // a column there means renumbering every bind after it.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        stmt.bindLong(3, value.getOwnerUid());
        // Payload type is stored as the converter's string, and a null string is written as SQL
        // NULL rather than an empty value.
        final String _tmp = __payloadTypeConverter.payloadTypeToString(value.getPayloadType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getTextInList() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTextInList());
        }
        stmt.bindLong(7, value.getTime());
        final int _tmp_1;
        // Booleans are stored as 1 or 0; getById reads any nonzero value back as true.
        _tmp_1 = value.isShowTime() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isMe() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        stmt.bindLong(11, value.getState());
        if (value.getAnchorAvatar() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAnchorAvatar());
        }
        if (value.getAnchorName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAnchorName());
        }
        if (value.getJumpUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getJumpUrl());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getImgUrl());
        }
        stmt.bindLong(16, value.getAirtime());
        if (value.getEvent() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getEvent());
        }
        if (value.getAction() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAction());
        }
        stmt.bindLong(19, value.getTranslateState());
        if (value.getTranslate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTranslate());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLanguage());
        }
      }
    };
    this.__deletionAdapterOfChatMsg = new EntityDeletionOrUpdateAdapter<ChatMsg>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chat_msg` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMsg value) {
        // Only the id placeholder exists, so a message with id 0 matches only a row whose id is
        // actually 0.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChatMsg = new EntityDeletionOrUpdateAdapter<ChatMsg>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets the update remove another row whose unique values it would duplicate,
        // instead of aborting the statement.
        return "UPDATE OR REPLACE `chat_msg` SET `id` = ?,`uid` = ?,`owner_uid` = ?,`payload_type` = ?,`text` = ?,`text_in_list` = ?,`time` = ?,`show_time` = ?,`read` = ?,`is_me` = ?,`state` = ?,`anchor_avatar` = ?,`anchor_name` = ?,`jump_url` = ?,`img_url` = ?,`airtime` = ?,`event` = ?,`actionType` = ?,`translate_state` = ?,`translate` = ?,`language` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMsg value) {
        // Indexes 1 to 21 are the SET values in column order; index 22 below is the WHERE id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        stmt.bindLong(3, value.getOwnerUid());
        final String _tmp = __payloadTypeConverter.payloadTypeToString(value.getPayloadType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getTextInList() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTextInList());
        }
        stmt.bindLong(7, value.getTime());
        final int _tmp_1;
        _tmp_1 = value.isShowTime() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isMe() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        stmt.bindLong(11, value.getState());
        if (value.getAnchorAvatar() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAnchorAvatar());
        }
        if (value.getAnchorName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAnchorName());
        }
        if (value.getJumpUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getJumpUrl());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getImgUrl());
        }
        stmt.bindLong(16, value.getAirtime());
        if (value.getEvent() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getEvent());
        }
        if (value.getAction() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAction());
        }
        stmt.bindLong(19, value.getTranslateState());
        if (value.getTranslate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTranslate());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLanguage());
        }
        // The WHERE id is the message's own id and SET writes that same id back, so a row's key is
        // not changed here; a message whose id has no row updates nothing.
        stmt.bindLong(22, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByUidTextTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All three values must match exactly; every row sharing that uid, text and time is
        // deleted.
        final String _query = "DELETE from chat_msg WHERE uid = ? AND text = ? AND time = ?";
        return _query;
      }
    };
    this.__preparedStmtOfTranslateUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is state, translation, uid, time, which differs from the order of the
        // Java method's parameters.
        final String _query = "UPDATE chat_msg SET translate_state = ? , translate = ? WHERE uid = ? AND time = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from chat_msg";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByOwnerUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows whose uid is 10000, zero or negative are kept; only rows with a positive uid other
        // than 10000 are removed for that owner.
        final String _query = "DELETE FROM chat_msg WHERE owner_uid = ? AND uid != 10000 AND uid > 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_msg WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetReadByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat_msg SET read = ? WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetReadByOwnerUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat_msg SET read = ? WHERE owner_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStateByTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on time alone, so every message sharing that exact time value gets the new
        // state.
        final String _query = "UPDATE chat_msg SET state = ? WHERE time = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final ChatMsg... msg) {
    // Room's guard against calling this blocking method from inside a suspending transaction; each
    // method here runs it before querying.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All messages go in under one transaction: if any insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back every row from this call.
      __insertionAdapterOfChatMsg.insert(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final ChatMsg msg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert; under REPLACE this is the id of the
      // newly written row even when an older row was dropped.
      long _result = __insertionAdapterOfChatMsg.insertAndReturnId(msg);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ChatMsg... msgs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per message inside this transaction; its affected-row
      // count is discarded, so messages with no matching row pass silently.
      __deletionAdapterOfChatMsg.handleMultiple(msgs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ChatMsg... msgs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One UPDATE per message, all committed together or rolled back together if any of them
      // throws.
      __updateAdapterOfChatMsg.handleMultiple(msgs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUidTextTime(final long uid, final String text, final long time) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared statement; release in the finally block returns it even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUidTextTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uid);
    _argIndex = 2;
    // A null text binds NULL, and text = NULL is never true in SQL, so nothing is deleted in that
    // case.
    if (text == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, text);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUidTextTime.release(_stmt);
    }
  }

  @Override
  public void updateTranslateState(final long uid, final long time, final int translateState,
      final String translate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfTranslateUpdate.acquire();
    int _argIndex = 1;
    // Bound in SQL placeholder order: state first, translation second, then uid and time for the
    // WHERE clause.
    _stmt.bindLong(_argIndex, translateState);
    _argIndex = 2;
    // A null translation clears the stored text while the state is still updated.
    if (translate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, translate);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, uid);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfTranslateUpdate.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Clears every message for every owner in one statement.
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

  @Override
  public void deleteByOwnerUid(final long ownerUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOwnerUid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, ownerUid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByOwnerUid.release(_stmt);
    }
  }

  @Override
  public void deleteByUid(final long uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
    int _argIndex = 1;
    // Removes all rows with this uid whatever their owner_uid.
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUid.release(_stmt);
    }
  }

  @Override
  public void updateReadByUid(final long uid, final boolean read) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetReadByUid.acquire();
    int _argIndex = 1;
    final int _tmp;
    // read is stored as 1 or 0 to match how the entity binders write booleans.
    _tmp = read ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetReadByUid.release(_stmt);
    }
  }

  @Override
  public void updateReadByOwnerUid(final long ownerUid, final boolean read) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetReadByOwnerUid.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = read ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // Marks every message of the owner at once, including the uid 10000 and non-positive uid rows
    // that deleteByOwnerUid keeps.
    _stmt.bindLong(_argIndex, ownerUid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetReadByOwnerUid.release(_stmt);
    }
  }

  @Override
  public void updateState(final long time, final int state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStateByTime.acquire();
    int _argIndex = 1;
    // State binds before time because the SET placeholder comes before the WHERE one; the call
    // does not report how many rows matched.
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStateByTime.release(_stmt);
    }
  }

  @Override
  public ChatMsg getById(final long id) {
    final String _sql = "SELECT * FROM chat_msg WHERE id=?";
    // Takes a pooled query with one argument slot; release in the finally block returns it to the
    // pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; a missing column throws
      // instead of filling a field from the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_uid");
      final int _cursorIndexOfPayloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextInList = CursorUtil.getColumnIndexOrThrow(_cursor, "text_in_list");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "show_time");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfIsMe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_me");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfAnchorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "anchor_avatar");
      final int _cursorIndexOfAnchorName = CursorUtil.getColumnIndexOrThrow(_cursor, "anchor_name");
      final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfAirtime = CursorUtil.getColumnIndexOrThrow(_cursor, "airtime");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfTranslateState = CursorUtil.getColumnIndexOrThrow(_cursor, "translate_state");
      final int _cursorIndexOfTranslate = CursorUtil.getColumnIndexOrThrow(_cursor, "translate");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final ChatMsg _result;
      // Only the first row is read; an id with no row returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        _result = new ChatMsg();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setOwnerUid(_cursor.getLong(_cursorIndexOfOwnerUid));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPayloadType);
        // The stored string goes back through the same converter used when binding, so a payload
        // type written by insert or update reads back the same way.
        _result.setPayloadType(__payloadTypeConverter.stringToPayloadType(_tmp));
        _result.setText(_cursor.getString(_cursorIndexOfText));
        _result.setTextInList(_cursor.getString(_cursorIndexOfTextInList));
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
        final boolean _tmpShowTime;
        // Any nonzero stored value counts as true, for show_time, read and is_me alike.
        _tmpShowTime = _cursor.getInt(_cursorIndexOfShowTime) != 0;
        _result.setShowTime(_tmpShowTime);
        final boolean _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
        _result.setRead(_tmpRead);
        final boolean _tmpIsMe;
        _tmpIsMe = _cursor.getInt(_cursorIndexOfIsMe) != 0;
        _result.setMe(_tmpIsMe);
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setAnchorAvatar(_cursor.getString(_cursorIndexOfAnchorAvatar));
        _result.setAnchorName(_cursor.getString(_cursorIndexOfAnchorName));
        _result.setJumpUrl(_cursor.getString(_cursorIndexOfJumpUrl));
        _result.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
        _result.setAirtime(_cursor.getLong(_cursorIndexOfAirtime));
        _result.setEvent(_cursor.getString(_cursorIndexOfEvent));
        _result.setAction(_cursor.getString(_cursorIndexOfAction));
        _result.setTranslateState(_cursor.getInt(_cursorIndexOfTranslateState));
        _result.setTranslate(_cursor.getString(_cursorIndexOfTranslate));
        _result.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
