/*
 * Room entity for the live_entry_record table, storing one row per record with a live id, a user
 * id and a time.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "live_entry_record")
public class LiveEntryRecord {

    /**
     * autoGenerate makes Room assign the id on insert while the field is still 0.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private long mId;

    @ColumnInfo(name = "live_id")
    private long mLiveId;

    @ColumnInfo(name = "time")
    private long mTime;

    /**
     * uid and live_id are plain columns; no index, unique rule or foreign key is declared for them
     * here.
     */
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
