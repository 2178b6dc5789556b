package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Same layout as LiveEntryRecord, in its own table, holding a uid, live id and time.
 */
@Entity(tableName = "live_forbid_record")
public class LiveForbidRecord {

    /**
     * Room auto-generates the key when it is 0, so callers must not set it before the first
     * insert.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private long mId;

    @ColumnInfo(name = "live_id")
    private long mLiveId;

    @ColumnInfo(name = "time")
    private long mTime;

    @ColumnInfo(name = "uid")
    private long mUid;

    public long getId() {
        return mId;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public long getTime() {
        return mTime;
    }

    public long getUid() {
        return mUid;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setLiveId(long liveId) {
        mLiveId = liveId;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

}
