package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "footprint")
public class LocalFootprint {

    /**
     * With autoGenerate, Room assigns a new id on insert when this field is 0.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int mId;

    @ColumnInfo(name = "uid")
    private long mUid;

    @ColumnInfo(name = "own_uid")
    private long mOwnUid;

    @ColumnInfo(name = "time")
    private long mTime;

    public int getId() {
        return mId;
    }

    public long getOwnUid() {
        return mOwnUid;
    }

    public long getTime() {
        return mTime;
    }

    public long getUid() {
        return mUid;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setOwnUid(long ownUid) {
        mOwnUid = ownUid;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    /**
     * Leaves out mId, so two rows that differ only by id print identically.
     */
    @Override
    public String toString() {
        return "LocalFootprint{" +
                "mUid=" + mUid +
                ", mOwnUid=" + mOwnUid +
                ", mTime=" + mTime +
                '}';
    }
}
