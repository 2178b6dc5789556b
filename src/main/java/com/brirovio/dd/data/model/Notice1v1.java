/*
 * Serves both as a Room row in table notice_1v1 and as a Gson target, so each field carries a
 * column name and, except read, a JSON key.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "notice_1v1")
public class Notice1v1 {

    public long getExpireTime() {
        return mExpireTime;
    }

    public int getId() {
        return id;
    }

    public long getOwnUid() {
        return mOwnUid;
    }

    public long getTime() {
        return mTime;
    }

    public long getUserId() {
        return mUserId;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setExpireTime(long expireTime) {
        mExpireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwnUid(long ownUid) {
        mOwnUid = ownUid;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    /**
     * With autoGenerate, Room treats 0 as unset and assigns a new key on insert, so a new object
     * left at id 0 gets a fresh row instead of overwriting row 0.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") private int id;

    @SerializedName("visitorsUserId")
    @ColumnInfo(name = "user_uid")
    private long mUserId;

    @SerializedName("visitorsTime")
    @ColumnInfo(name = "time")
    private long mTime;

    @ColumnInfo(name = "read")
    private boolean mRead;

    @SerializedName("ownUid")
    @ColumnInfo(name = "own_uid")
    private long mOwnUid;

    @SerializedName("expireTime")
    @ColumnInfo(name = "expire_time")
    private long mExpireTime;
}
