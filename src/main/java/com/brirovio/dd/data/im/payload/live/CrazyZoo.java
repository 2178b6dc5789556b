/*
 * Extends BaseCrazyZoo with a long pool, three long timestamps and a list of gift strings. Gson
 * fills it from JSON, or it is rebuilt from a Parcel.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.crazyzoo.BaseCrazyZoo;

import java.util.List;

public class CrazyZoo extends BaseCrazyZoo implements Parcelable {
    @SerializedName("pool")
    public long pool;
    @SerializedName("endTime")
    public long endTime;

    @SerializedName("sendTime")
    public long sendTime;

    @SerializedName("startTime")
    public long startTime;

    @SerializedName("gifts")
    public List<String> gifts;

    /**
     * super(in) must run first because writeToParcel writes the base class fields before these.
     * The remaining reads follow the write order: pool, endTime, sendTime, startTime, gifts.
     */
    protected CrazyZoo(Parcel in) {
        super(in);
        pool = in.readLong();
        endTime = in.readLong();
        sendTime = in.readLong();
        startTime = in.readLong();
        gifts = in.createStringArrayList();
    }

    public static final Creator<CrazyZoo> CREATOR = new Creator<CrazyZoo>() {
        @Override
        public CrazyZoo createFromParcel(Parcel in) {
            return new CrazyZoo(in);
        }

        @Override
        public CrazyZoo[] newArray(int size) {
            return new CrazyZoo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(pool);
        dest.writeLong(endTime);
        dest.writeLong(sendTime);
        dest.writeLong(startTime);
        // writeStringList writes a null list as a marker, and createStringArrayList turns that
        // marker back into null.
        dest.writeStringList(gifts);
    }
}
