/*
 * Holds one chat message joined with sender details, filled by Room from query result columns
 * named in the @ColumnInfo annotations; with no @Entity it owns no table. Room fills the fields
 * through the setters. getChatViewType then turns the payload type and the is-me flag into the row
 * layout for the message list, caching it in an unmapped field. Identity is the message id, used
 * by equals and hashCode, while compareTo orders by time with the newest first, so sorting and
 * equality follow different fields.
 */
package com.brirovio.dd.data.model;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.brirovio.dd.data.db.converter.ListConverter;
import com.brirovio.dd.data.db.converter.PayloadTypeConverter;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.ui.msg.adapter.ChatViewType;

import java.util.List;
import java.util.Objects;

/**
 * Room applies these converters to the fields of this class, so the labels column can be read as a
 * List<String> and payload_type as a PayloadType.
 */
@TypeConverters({
        ListConverter.class,
        PayloadTypeConverter.class
})
public class ChatInfo implements Comparable<ChatInfo> {

    @ColumnInfo(name = "actionType")
    private String mAction;
    @ColumnInfo(name = "airtime")
    private long mAirtime;
    @ColumnInfo(name = "anchor_avatar")
    private String mAnchorAvatar;
    @ColumnInfo(name = "anchor_name")
    private String mAnchorName;
    @ColumnInfo(name = "avatar")
    private String mAvatar;
    // Starts true, so an instance built without a show_time value shows the time.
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
    @ColumnInfo(name = "gender")
    private String mGender;
    // Equals and hashCode use this id and no other field.
    @ColumnInfo(name = "id")
    private long mId;
    @ColumnInfo(name = "labels")
    private List<String> mLabels;
    @ColumnInfo(name = "level")
    private int mLevel;
    // In getChatViewType this chooses between the SELF and OTHERS layouts for text, image, gift
    // and call messages.
    @ColumnInfo(name = "is_me")
    private boolean mMe;
    @ColumnInfo(name = "name")
    private String mName;
    // This drives the switch in getChatViewType and must be non-null by then, because switching on
    // a null enum throws NullPointerException.
    @ColumnInfo(name = "payload_type")
    private PayloadType mPayloadType;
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

    // Fields marked @Ignore are never read from or written to the database, so the read flag, the
    // cached layout and the long-click tip exist only in memory.
    @Ignore
    private boolean mRead;
    // Each call to getChatViewType writes this cache; its earlier value stays if the payload type
    // has no case.
    @Ignore
    private ChatViewType mChatViewType;
    @Ignore
    private boolean mLongClickTip;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ChatInfo)) {
            return false;
        } else {
            ChatInfo chatInfo = (ChatInfo) obj;
            // Only ids are compared, so two instances with the same id but different text or state
            // are equal; null or any other type fails the instanceof check and gives false.
            return chatInfo.getId() == mId;
        }
    }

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

    public String getAvatar() {
        return mAvatar;
    }

    // Recomputes the layout on each call from mPayloadType and mMe. For example, USER_IMG with mMe
    // true gives IMG_SELF, and with mMe false it gives IMG_OTHERS; OFFICIAL, OFFICIAL_BROADCASTING
    // and USER_SYS_TEXT ignore mMe. A payload type with no case leaves the earlier cached value,
    // or null if none was ever set.
    public ChatViewType getChatViewType() {
        switch (mPayloadType) {
            case OFFICIAL: {
                mChatViewType = ChatViewType.OFFICIAL;
            }
            break;

            case OFFICIAL_BROADCASTING: {
                mChatViewType = ChatViewType.OFFICIAL_BROADCAST;
            }
            break;

            case USER_TEXT: {
                mChatViewType = mMe ? ChatViewType.TEXT_SELF : ChatViewType.TEXT_OTHERS;
            }
            break;

            case USER_IMG: {
                mChatViewType = mMe ? ChatViewType.IMG_SELF : ChatViewType.IMG_OTHERS;
            }
            break;

            case USER_GIFT: {
                mChatViewType = mMe ? ChatViewType.GIFT_SELF : ChatViewType.GIFT_OTHERS;
            }
            break;

            case USER_SYS_TEXT: {
                mChatViewType = ChatViewType.TEXT_SYS_TIPS;
            }
            break;

            case CALL_EVENT: {
                mChatViewType = mMe ? ChatViewType.VIDEO_CHAT_SELF : ChatViewType.VIDEO_CHAT_OTHERS;
            }
            break;
        }

        return mChatViewType;
    }

    public String getEvent() {
        return mEvent;
    }

    public String getGender() {
        return mGender;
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

    public List<String> getLabels() {
        return mLabels;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getName() {
        return mName;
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

    @Override
    public int hashCode() {
        // Hashes only mId, to match equals, so instances that are equal by id fall in the same
        // bucket of hash-based sets and maps.
        return Objects.hash(mId);
    }

    public boolean isLongClickTip() {
        return mLongClickTip;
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

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

    public void setGender(String gender) {
        mGender = gender;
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

    public void setLabels(List<String> labels) {
        mLabels = labels;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setLongClickTip(boolean longClickTip) {
        mLongClickTip = longClickTip;
    }

    public void setMe(boolean me) {
        mMe = me;
    }

    public void setName(String name) {
        mName = name;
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

    // Newest first.
    @Override
    public int compareTo(ChatInfo another) {
        // The arguments are swapped so that later times sort first. For this at time 100 and
        // another at 200, Long.compare(200, 100) is 1, which places this after the other. Messages
        // with equal times compare as 0 even when their ids differ. Long.compare avoids the
        // overflow that subtracting two longs could cause.
        return Long.compare(another.getTime(), mTime);
    }
}
