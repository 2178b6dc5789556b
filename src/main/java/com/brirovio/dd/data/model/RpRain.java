/*
 * Parcelable Gson model for a red packet rain. The JSON redPackId lands in id, the start and end
 * times are longs, and count is an int. The Parcel constructor reads three longs and then an int,
 * in the same order writeToParcel writes them.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RpRain implements Parcelable {

    @SerializedName("redPackId")
    public long id;

    @SerializedName("startTime")
    public long startTime;

    @SerializedName("endTime")
    public long endTime;

    @SerializedName("count")
    public int count;

    /**
     * Leaves every field at 0.
     */
    public RpRain() {
    }

    protected RpRain(Parcel in) {
        id = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        count = in.readInt();
    }

    public static final Creator<RpRain> CREATOR = new Creator<RpRain>() {
        @Override
        public RpRain createFromParcel(Parcel in) {
            return new RpRain(in);
        }

        @Override
        public RpRain[] newArray(int size) {
            return new RpRain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(count);
    }
}
