/*
 * Room entity for the red_dot table, one row per badge counter. Each row belongs to an owner uid
 * and is keyed by up to three string levels. It also holds a count and a free-form others string.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "red_dot")
public class RedDot {

    /**
     * Room generates the id on insert when the field is left at 0, so new rows should not set it
     * themselves.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long mId;

    @ColumnInfo(name = "owner_uid")
    private long mOwnerUid;

    @ColumnInfo(name = "one_key")
    private String oneKey;

    @ColumnInfo(name = "two_key")
    private String twoKey;

    @ColumnInfo(name = "three_key")
    private String threeKey;

    @ColumnInfo(name = "others")
    private String others;

    @ColumnInfo(name = "count")
    private int count;

    /**
     * Leaves every field at its default: 0 for numbers and null for strings.
     */
    public RedDot() {
    }

    /**
     * Leaves id at 0, so Room assigns it on insert, and leaves others null until setOthers is
     * called.
     */
    public RedDot(long mOwnerUid, String oneKey, String twoKey, String threeKey, int count) {
        this.mOwnerUid = mOwnerUid;
        this.oneKey = oneKey;
        this.twoKey = twoKey;
        this.threeKey = threeKey;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public long getId() {
        return mId;
    }

    public String getOneKey() {
        return oneKey;
    }

    public String getOthers() {
        return others;
    }

    public long getOwnerUid() {
        return mOwnerUid;
    }

    public String getThreeKey() {
        return threeKey;
    }

    public String getTwoKey() {
        return twoKey;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setOneKey(String oneKey) {
        this.oneKey = oneKey;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public void setOwnerUid(long ownerUid) {
        mOwnerUid = ownerUid;
    }

    public void setThreeKey(String threeKey) {
        this.threeKey = threeKey;
    }

    public void setTwoKey(String twoKey) {
        this.twoKey = twoKey;
    }
}
