/*
 * Model for one red packet entry. The id, head and name come from JSON, and three time fields are
 * kept alongside them. An entry can be built directly from those three values or rebuilt from a
 * Parcel.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedPackList implements Parcelable {

    @SerializedName("redPackId")
    public long redPackId;

    @SerializedName("head")
    public String head;

    @SerializedName("name")
    public String name;

    /**
     * The three times are not written to the parcel, so a copy rebuilt from a Parcel holds 0 in
     * each.
     */
    public long clickTime;

    public long receiveTime;

    public long openTime;

    public RedPackList(long redPackId, String head, String name) {
        this.redPackId = redPackId;
        this.head = head;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id, then head, then name, which is the order the Parcel constructor reads
        // them.
        dest.writeLong(redPackId);
        dest.writeString(head);
        dest.writeString(name);
    }

    protected RedPackList(Parcel in) {
        redPackId = in.readLong();
        head = in.readString();
        name = in.readString();
    }

    public static final Creator<RedPackList> CREATOR = new Creator<RedPackList>() {
        @Override
        public RedPackList createFromParcel(Parcel in) {
            return new RedPackList(in);
        }

        @Override
        public RedPackList[] newArray(int size) {
            return new RedPackList[size];
        }
    };
}
