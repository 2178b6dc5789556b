/*
 * Holds check-in data read from the JSON keys checkinUrl, showCheckin and checkin, and passes it
 * between components as a Parcelable. The JSON key checkin fills mHadCheckin.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Checkin implements Parcelable {

    @SerializedName("checkinUrl")
    private String mCheckinUrl;
    @SerializedName("showCheckin")
    private boolean mShowCheckin;
    @SerializedName("checkin")
    private boolean mHadCheckin;

    protected Checkin(Parcel in) {
        // Reads in the order writeToParcel writes: the had-checkin byte, the URL, then the
        // show-checkin byte, which differs from the field declaration order. Any non-zero byte
        // reads as true.
        mHadCheckin = in.readByte() != 0;
        mCheckinUrl = in.readString();
        mShowCheckin = in.readByte() != 0;
    }

    public static final Creator<Checkin> CREATOR = new Creator<Checkin>() {
        @Override
        public Checkin createFromParcel(Parcel in) {
            return new Checkin(in);
        }

        @Override
        public Checkin[] newArray(int size) {
            return new Checkin[size];
        }
    };

    public String getCheckinUrl() {
        return mCheckinUrl;
    }

    public boolean hadCheckin() {
        return mHadCheckin;
    }

    public void setCheckinUrl(String checkinUrl) {
        mCheckinUrl = checkinUrl;
    }

    public void setHadCheckin(boolean hadCheckin) {
        mHadCheckin = hadCheckin;
    }

    public void setShowCheckin(boolean showCheckin) {
        mShowCheckin = showCheckin;
    }

    public boolean showCheckin() {
        return mShowCheckin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mHadCheckin ? 1 : 0));
        dest.writeString(mCheckinUrl);
        dest.writeByte((byte) (mShowCheckin ? 1 : 0));
    }
}
