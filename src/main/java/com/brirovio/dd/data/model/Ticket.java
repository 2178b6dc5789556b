/*
 * Gson and Parcelable model that ties a live id (JSON key lid) and a ticket id (key tkid) to a
 * ticket time, each stored as a long. The three longs are parcelled in one fixed order that the
 * Parcel constructor mirrors.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Ticket implements Parcelable{
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("tkid")
    private long mTkid;
    @SerializedName("ticketTime")
    private long mTime;

    /**
     * Reads the live id, tkid, then time, mirroring writeToParcel. Because all three are longs, a
     * mismatched order would raise no error but would mix up the values.
     */
    protected Ticket(Parcel in) {
        mLiveId = in.readLong();
        mTkid = in.readLong();
        mTime = in.readLong();
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    public long getLiveId() {
        return mLiveId;
    }

    public long getTime() {
        return mTime;
    }

    public long getTkid() {
        return mTkid;
    }

    public void setLiveId(long liveId) {
        mLiveId = liveId;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setTkid(long tkid) {
        mTkid = tkid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mLiveId);
        dest.writeLong(mTkid);
        dest.writeLong(mTime);
    }
}
