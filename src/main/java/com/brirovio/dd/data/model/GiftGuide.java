/*
 * A Room entity for the gift_guide table that keeps a first flag for each pair of owner uid and
 * gift type string.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "gift_guide")
public class GiftGuide {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "own_uid")
    private long mOwnUid;
    @ColumnInfo(name = "gift_type")
    private String mGiftType;
    @ColumnInfo(name = "first")
    private boolean mFirst;

    public GiftGuide(long ownUid, String giftType, boolean first) {
        mOwnUid = ownUid;
        mGiftType = giftType;
        mFirst = first;
    }

    public String getGiftType() {
        return mGiftType;
    }

    public int getId() {
        return id;
    }

    public long getOwnUid() {
        return mOwnUid;
    }

    public boolean isFirst() {
        return mFirst;
    }

    public void setFirst(boolean first) {
        mFirst = first;
    }

    public void setGiftType(String giftType) {
        mGiftType = giftType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwnUid(long ownUid) {
        mOwnUid = ownUid;
    }

    /**
     * Produces text such as GiftGuide {uid:12, type:box, first:true}; the id is left out.
     */
    @Override
    public String toString() {
        return String.format("GiftGuide {uid:%d, type:%s, first:%s}", mOwnUid, mGiftType, mFirst);
    }
}
