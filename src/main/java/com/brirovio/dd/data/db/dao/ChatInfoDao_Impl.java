package com.brirovio.dd.data.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.brirovio.dd.data.db.converter.ListConverter;
import com.brirovio.dd.data.db.converter.PayloadTypeConverter;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written mapping of ChatInfoDao queries to cursors; column names must match the SQL strings
 * exactly.
 */
public final class ChatInfoDao_Impl implements ChatInfoDao {
  private final RoomDatabase __db;

  private final ListConverter __listConverter = new ListConverter();

  private final PayloadTypeConverter __payloadTypeConverter = new PayloadTypeConverter();

  public ChatInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public int countUnread(long ownerUid, long excludeUid) {
    // Arguments are bound in the order the placeholders appear, which is excludeUid then ownerUid,
    // the reverse of the parameter list.
    final String _sql = "select sum(read=0) from chat_msg m where m.uid != ? and m.owner_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, excludeUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerUid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // getInt on a NULL sum, which happens when no rows match, returns 0, so zero means either
        // nothing unread or no messages.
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
  public List<ChatInfo> listChatInfos(long ownerUid, long uid, int offset, int limit) {
    // Both tables have an id column, and the extra "time as id" adds a third, so the name id is
    // ambiguous in this result.
    final String _sql = "select * ,time as id from chat_user u, chat_msg m where u.id = m.uid and m.owner_uid = ? and m.uid = ? order by m.time desc limit ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow for "id" resolves to the same single index each time, so
      // _cursorIndexOfId, Id1 and Id2 are equal.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPayloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextInList = CursorUtil.getColumnIndexOrThrow(_cursor, "text_in_list");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "show_time");
      final int _cursorIndexOfIsMe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_me");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfAnchorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "anchor_avatar");
      final int _cursorIndexOfAnchorName = CursorUtil.getColumnIndexOrThrow(_cursor, "anchor_name");
      final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfAirtime = CursorUtil.getColumnIndexOrThrow(_cursor, "airtime");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfTranslateState = CursorUtil.getColumnIndexOrThrow(_cursor, "translate_state");
      final int _cursorIndexOfTranslate = CursorUtil.getColumnIndexOrThrow(_cursor, "translate");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount forces the whole result to be counted before the loop; the list is sized to it.
      final List<ChatInfo> _result = new ArrayList<ChatInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatInfo _item;
        _item = new ChatInfo();
        // setId is called three times from the same column, so the last value read is the one
        // kept.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setGender(_cursor.getString(_cursorIndexOfGender));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLabels);
        // Labels are stored as text and rebuilt into a list by the converter; what a null or
        // malformed value becomes depends on ListConverter.
        _item.setLabels(__listConverter.fromJson(_tmp));
        _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        _item.setId(_cursor.getLong(_cursorIndexOfId1));
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPayloadType);
        _item.setPayloadType(__payloadTypeConverter.stringToPayloadType(_tmp_1));
        _item.setText(_cursor.getString(_cursorIndexOfText));
        _item.setTextInList(_cursor.getString(_cursorIndexOfTextInList));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowTime);
        // SQLite has no boolean type, so flags are stored as integers and any non-zero value is
        // true.
        _item.setShowTime(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsMe);
        _item.setMe(_tmp_3 != 0);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setAnchorAvatar(_cursor.getString(_cursorIndexOfAnchorAvatar));
        _item.setAnchorName(_cursor.getString(_cursorIndexOfAnchorName));
        _item.setJumpUrl(_cursor.getString(_cursorIndexOfJumpUrl));
        _item.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
        _item.setAirtime(_cursor.getLong(_cursorIndexOfAirtime));
        _item.setEvent(_cursor.getString(_cursorIndexOfEvent));
        _item.setAction(_cursor.getString(_cursorIndexOfActionType));
        _item.setTranslateState(_cursor.getInt(_cursorIndexOfTranslateState));
        _item.setTranslate(_cursor.getString(_cursorIndexOfTranslate));
        _item.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
        _item.setId(_cursor.getLong(_cursorIndexOfId2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatListInfo> listChatList(long ownerUid, long excludeUid) {
    // Placeholders are bound as excludeUid then ownerUid, following their order in the SQL text.
    final String _sql = "select uid, name, avatar, level, anchor_name, gender, labels, payload_type, text_in_list, time, sum(read=0) as unread_count from (select * from chat_user u, chat_msg m where u.id = m.uid and u.id != ? and m.owner_uid = ? order by time desc)group by uid order by time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, excludeUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerUid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfAnchorName = CursorUtil.getColumnIndexOrThrow(_cursor, "anchor_name");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfPayloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_type");
      final int _cursorIndexOfTextInList = CursorUtil.getColumnIndexOrThrow(_cursor, "text_in_list");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final List<ChatListInfo> _result = new ArrayList<ChatListInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatListInfo _item;
        _item = new ChatListInfo();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        _item.setAnchorName(_cursor.getString(_cursorIndexOfAnchorName));
        _item.setGender(_cursor.getString(_cursorIndexOfGender));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLabels);
        _item.setLabels(__listConverter.fromJson(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPayloadType);
        _item.setPayloadType(__payloadTypeConverter.stringToPayloadType(_tmp_1));
        _item.setTextInList(_cursor.getString(_cursorIndexOfTextInList));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        // unread_count is a sum over each group and has at least one row per uid, so it is never
        // NULL here.
        _item.setUnreadCount(_cursor.getLong(_cursorIndexOfUnreadCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatListInfo> listChatListPage(long ownerUid, long excludeUid, int offset,
      int limit) {
    // Same query as listChatList but paged without an outer sort; pages are not guaranteed to
    // follow time order.
    final String _sql = "select uid, name, avatar, level, anchor_name, gender, labels, payload_type, text_in_list, time, sum(read=0) as unread_count from (select * from chat_user u, chat_msg m where u.id = m.uid and u.id != ? and m.owner_uid = ? order by time desc)group by uid limit ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, excludeUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerUid);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfAnchorName = CursorUtil.getColumnIndexOrThrow(_cursor, "anchor_name");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfPayloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_type");
      final int _cursorIndexOfTextInList = CursorUtil.getColumnIndexOrThrow(_cursor, "text_in_list");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final List<ChatListInfo> _result = new ArrayList<ChatListInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatListInfo _item;
        _item = new ChatListInfo();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        _item.setAnchorName(_cursor.getString(_cursorIndexOfAnchorName));
        _item.setGender(_cursor.getString(_cursorIndexOfGender));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLabels);
        _item.setLabels(__listConverter.fromJson(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPayloadType);
        _item.setPayloadType(__payloadTypeConverter.stringToPayloadType(_tmp_1));
        _item.setTextInList(_cursor.getString(_cursorIndexOfTextInList));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        _item.setUnreadCount(_cursor.getLong(_cursorIndexOfUnreadCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
