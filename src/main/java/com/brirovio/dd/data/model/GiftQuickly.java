package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "gift_quickly")
public class GiftQuickly {

    /**
     * With autoGenerate, Room treats 0 as unset and lets the database pick the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "own_uid")
    private long mOwnUid;
    @ColumnInfo(name = "close")
    private boolean mClose;
    @ColumnInfo(name = "dx")
    private float mDx;
    @ColumnInfo(name = "dy")
    private float mDy;
    @ColumnInfo(name = "multiple")
    private int mMultiple;
    @ColumnInfo(name = "gift")
    private String mGift;

    public GiftQuickly(long ownUid, boolean close, String gift, float dx, float dy, int multiple) {
        mOwnUid = ownUid;
        mClose = close;
        mGift = gift;
        mDx = dx;
        mDy = dy;
        mMultiple = multiple;
    }

    public float getDx() {
        return mDx;
    }

    public float getDy() {
        return mDy;
    }

    public String getGift() {
        return mGift;
    }

    public int getId() {
        return id;
    }

    public int getMultiple() {
        return mMultiple;
    }

    public long getOwnUid() {
        return mOwnUid;
    }

    public boolean isClose() {
        return mClose;
    }

    public void setClose(boolean close) {
        mClose = close;
    }

    public void setDx(float dx) {
        mDx = dx;
    }

    public void setDy(float dy) {
        mDy = dy;
    }

    public void setGift(String gift) {
        mGift = gift;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMultiple(int multiple) {
        mMultiple = multiple;
    }

    public void setOwnUid(long ownUid) {
        mOwnUid = ownUid;
    }

    @Override
    public String toString() {
        // Uses the default locale, so the floats may print with a comma decimal separator; id is
        // left out of the text.
        return String.format("GiftQuickly {uid:%d, close:%s, dx:%f, dy:%f, multiple:%d, gift:[%s]}",
                mOwnUid, mClose, mDx, mDy, mMultiple, mGift);
    }
}
