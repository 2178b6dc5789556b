package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.brirovio.dd.data.db.converter.PayloadTypeConverter;
import com.brirovio.dd.data.im.payload.PayloadType;

/**
 * Only payload_type needs a converter here; Room stores the other field types directly.
 */
@Entity(tableName = "chat_msg")
@TypeConverters(PayloadTypeConverter.class)
public class ChatMsg {

    @ColumnInfo(name = "anchor_avatar")
    private String mAnchorAvatar;
    @ColumnInfo(name = "actionType")
    private String mAction;
    @ColumnInfo(name = "airtime")
    private long mAirtime;
    @ColumnInfo(name = "anchor_name")
    private String mAnchorName;
    /**
     * Starts true, so a message inserted without a call to setShowTime stores true.
     */
    @ColumnInfo(name = "show_time")
    private boolean mShowTime = true;
    @ColumnInfo(name = "jump_url")
    private String mJumpUrl;
    @ColumnInfo(name = "language")
    private String mLanguage;
    @ColumnInfo(name = "img_url")
    private String mImgUrl;
    @ColumnInfo(name = "text_in_list")
    private String mTextInList;
    @ColumnInfo(name = "event")
    private String mEvent;
    /**
     * With autoGenerate, an id left at 0 before insert is assigned by SQLite as the next rowid. A
     * non-zero id is inserted as given and can collide with an existing row.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private long mId;
    /**
     * A column separate from uid, with its own setter; nothing in this class ties the two
     * together.
     */
    @ColumnInfo(name = "owner_uid")
    private long mOwnerUid;
    @ColumnInfo(name = "is_me")
    private boolean mMe;
    @ColumnInfo(name = "payload_type")
    private PayloadType mPayloadType;
    @ColumnInfo(name = "read")
    private boolean mRead;
    @ColumnInfo(name = "state")
    private int mState;
    @ColumnInfo(name = "text")
    private String mText;
    @ColumnInfo(name = "time")
    private long mTime;
    @ColumnInfo(name = "uid")
    private long mUid;
    @ColumnInfo(name = "translate")
    private String mTranslate;
    @ColumnInfo(name = "translate_state")
    private int mTranslateState;

    public String getAction() {
        return mAction;
    }

    public long getAirtime() {
        return mAirtime;
    }

    public String getAnchorAvatar() {
        return mAnchorAvatar;
    }

    public String getAnchorName() {
        return mAnchorName;
    }

    public String getEvent() {
        return mEvent;
    }

    public long getId() {
        return mId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public long getOwnerUid() {
        return mOwnerUid;
    }

    public PayloadType getPayloadType() {
        return mPayloadType;
    }

    public int getState() {
        return mState;
    }

    public String getText() {
        return mText;
    }

    public String getTextInList() {
        return mTextInList;
    }

    public long getTime() {
        return mTime;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public int getTranslateState() {
        return mTranslateState;
    }

    public long getUid() {
        return mUid;
    }

    public boolean isMe() {
        return mMe;
    }

    public boolean isRead() {
        return mRead;
    }

    public boolean isShowTime() {
        return mShowTime;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setAirtime(long airtime) {
        mAirtime = airtime;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        mAnchorAvatar = anchorAvatar;
    }

    public void setAnchorName(String anchorName) {
        mAnchorName = anchorName;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setMe(boolean me) {
        mMe = me;
    }

    public void setOwnerUid(long ownerUid) {
        mOwnerUid = ownerUid;
    }

    public void setPayloadType(PayloadType payloadType) {
        mPayloadType = payloadType;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public void setShowTime(boolean showTime) {
        mShowTime = showTime;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextInList(String textInList) {
        mTextInList = textInList;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setTranslate(String translate) {
        mTranslate = translate;
    }

    public void setTranslateState(int translateState) {
        mTranslateState = translateState;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    /**
     * The constants take ordinals 0 to 4 in declaration order, from IDLE to FAILED, so inserting
     * or reordering constants shifts every ordinal after the change.
     */
    public enum Translate {
        IDLE,
        PREPARE,
        LOADING,
        SUCCEED,
        FAILED
    }

    /**
     * The ordinals run from 0 to 2, UPLOADING to FAILED, in declaration order.
     */
    public enum State {
        UPLOADING,
        SUCCEED,
        FAILED
    }
}
