/*
 * Holds per-live statistics (admin count and limit, new fans, start and stop times) filled by Gson
 * and passed between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * share one fixed field order, so any field added must be written and read at the same position in
 * both.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveDetail implements Parcelable {

    @SerializedName("administerCount")
    private int mAdminCount;
    @SerializedName("administerLimit")
    private int mAdminLimit;
    @SerializedName("newFansCount")
    private long mNewFansCount;

    @SerializedName("startTime")
    private long mStartTime;

    @SerializedName("stopTime")
    private long mStopTime;

    /**
     * Reads two ints then three longs, mirroring writeToParcel exactly; a mismatch would shift
     * every later value.
     */
    protected LiveDetail(Parcel in) {
        mAdminCount = in.readInt();
        mAdminLimit = in.readInt();
        mNewFansCount = in.readLong();
        mStartTime = in.readLong();
        mStopTime = in.readLong();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<LiveDetail> CREATOR = new Creator<LiveDetail>() {
        @Override
        public LiveDetail createFromParcel(Parcel in) {
            return new LiveDetail(in);
        }

        @Override
        public LiveDetail[] newArray(int size) {
            return new LiveDetail[size];
        }
    };

    public int getAdminCount() {
        return mAdminCount;
    }

    public int getAdminLimit() {
        return mAdminLimit;
    }

    public long getNewFansCount() {
        return mNewFansCount;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getStopTime() {
        return mStopTime;
    }

    public void setAdminCount(int mAdminCount) {
        this.mAdminCount = mAdminCount;
    }

    public void setAdminLimit(int mAdminLimit) {
        this.mAdminLimit = mAdminLimit;
    }

    public void setNewFansCount(long mNewFansCount) {
        this.mNewFansCount = mNewFansCount;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setStopTime(long mStopTime) {
        this.mStopTime = mStopTime;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried in the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mAdminCount);
        parcel.writeInt(mAdminLimit);
        parcel.writeLong(mNewFansCount);
        parcel.writeLong(mStartTime);
        parcel.writeLong(mStopTime);
    }
}
