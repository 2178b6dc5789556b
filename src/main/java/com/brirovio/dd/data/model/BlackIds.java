/*
 * Stores a list of user ids, tied to an owner uid and an expire value, as one row of a Room table.
 * The same object can be filled from JSON through the serialized names on userIds and expire.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.db.converter.ListLongConverter;

import java.util.List;

@Entity(tableName = "black_ids")
@TypeConverters(ListLongConverter.class)
public class BlackIds {
    /**
     * Room assigns the key on insert when id is still 0, so new rows need not set it.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    /**
     * Has no serialized name, so Gson fills it only from a key spelled ownUid; Room stores it in
     * the own_uid column.
     */
    @ColumnInfo(name = "own_uid")
    private long ownUid;

    /**
     * Room keeps the whole list in one column, converted through ListLongConverter.
     */
    @SerializedName("userIds")
    @ColumnInfo(name = "userIds")
    private List<Long> userIds;

    @SerializedName("expire")
    @ColumnInfo(name = "expire")
    private long expire;

    public long getExpire() {
        return expire;
    }

    public int getId() {
        return id;
    }

    public long getOwnUid() {
        return ownUid;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwnUid(long ownUid) {
        this.ownUid = ownUid;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
