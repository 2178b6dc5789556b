/*
 * Gson model for one receiver line in a red packet detail: amount, head, name, time, and whether
 * the line is marked best. Because it is Parcelable, RedPackDetail can carry a list of these
 * through a Parcel.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedPackDetailList implements Parcelable {

    @SerializedName("amount")
    public long amount;

    @SerializedName("head")
    public String head;

    @SerializedName("name")
    public String name;

    @SerializedName("time")
    public long time;

    @SerializedName("isBest")
    public boolean isBest;

    protected RedPackDetailList(Parcel in) {
        amount = in.readLong();
        head = in.readString();
        name = in.readString();
        time = in.readLong();
        // A boolean travels as one byte, and any non-zero byte reads back as true.
        isBest = in.readByte() != 0;
    }

    public static final Creator<RedPackDetailList> CREATOR = new Creator<RedPackDetailList>() {
        @Override
        public RedPackDetailList createFromParcel(Parcel in) {
            return new RedPackDetailList(in);
        }

        @Override
        public RedPackDetailList[] newArray(int size) {
            return new RedPackDetailList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(amount);
        dest.writeString(head);
        dest.writeString(name);
        dest.writeLong(time);
        // Writes 1 for true and 0 for false, which the read in the Parcel constructor turns back
        // into the same flag.
        dest.writeByte((byte) (isBest ? 1 : 0));
    }
}
