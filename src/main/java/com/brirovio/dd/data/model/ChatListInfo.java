/*
 * Holds one conversation row for a chat list, filled by Room from query result columns: name,
 * avatar, gender, labels and level values, the list preview text, the payload type, a time, and an
 * unread count. With no @Entity it only maps results and owns no table. Equality and hashing both
 * use uid alone, so a list or set treats rows with the same uid as one conversation, whatever the
 * other fields hold.
 */
package com.brirovio.dd.data.model;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.TypeConverters;

import com.brirovio.dd.data.db.converter.ListConverter;
import com.brirovio.dd.data.db.converter.PayloadTypeConverter;
import com.brirovio.dd.data.im.payload.PayloadType;

import java.util.List;
import java.util.Objects;

/**
 * These let Room read the labels column as a List<String> and payload_type as a PayloadType.
 */
@TypeConverters({
        ListConverter.class,
        PayloadTypeConverter.class
})
public class ChatListInfo {

    @ColumnInfo(name = "anchor_name")
    private String mAnchorName;
    @ColumnInfo(name = "avatar")
    private String mAvatar;
    @ColumnInfo(name = "text_in_list")
    private String mTextInList;
    @ColumnInfo(name = "gender")
    private String mGender;
    @ColumnInfo(name = "uid")
    private long mUid;
    @ColumnInfo(name = "labels")
    private List<String> mLabels;
    @ColumnInfo(name = "level")
    private int mLevel;
    @ColumnInfo(name = "name")
    private String mName;
    @ColumnInfo(name = "payload_type")
    private PayloadType mPayloadType;
    @ColumnInfo(name = "time")
    private long mTime;
    // Room fills this from a query result column named unread_count, so the query must give its
    // count that alias.
    @ColumnInfo(name = "unread_count")
    private long mUnreadCount;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ChatListInfo)) {
            return false;
        } else {
            ChatListInfo chatListInfo = (ChatListInfo) obj;
            // Compares only uid; null or any other type fails instanceof and returns false.
            return mUid == chatListInfo.getUid();
        }
    }

    public String getAnchorName() {
        return mAnchorName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getGender() {
        return mGender;
    }

    public List<String> getLabels() {
        return mLabels;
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

    public String getTextInList() {
        return mTextInList;
    }

    public long getTime() {
        return mTime;
    }

    public long getUid() {
        return mUid;
    }

    public long getUnreadCount() {
        return mUnreadCount;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps the two consistent for hash-based
        // collections.
        return Objects.hash(mUid);
    }

    public void setAnchorName(String anchorName) {
        mAnchorName = anchorName;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public void setLabels(List<String> labels) {
        mLabels = labels;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPayloadType(PayloadType payloadType) {
        mPayloadType = payloadType;
    }

    public void setTextInList(String textInList) {
        mTextInList = textInList;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setUnreadCount(long unreadCount) {
        mUnreadCount = unreadCount;
    }
}
