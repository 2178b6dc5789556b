/*
 * Holds a current and a target count plus a week key. They are filled from JSON by their
 * serialized names or set through the constructor. The object moves between Android components as
 * a Parcelable, and the platform rebuilds it through CREATOR. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: long, long, then string.
 */
package com.brirovio.dd.data.im.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveGiftPavilion implements Parcelable {

    @SerializedName("current")
    private long mCurrent;
    @SerializedName("target")
    private long mTarget;
    @SerializedName("weekKey")
    private String mWeekKey;

    public LiveGiftPavilion(long current, long target, String weekKey) {
        mCurrent = current;
        mTarget = target;
        mWeekKey = weekKey;
    }

    public long getCurrent() {
        return mCurrent;
    }

    public long getTarget() {
        return mTarget;
    }

    public String getWeekKey() {
        return mWeekKey;
    }

    public void setCurrent(long current) {
        mCurrent = current;
    }

    public void setTarget(long target) {
        mTarget = target;
    }

    public void setWeekKey(String weekKey) {
        mWeekKey = weekKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is current, target, then weekKey, and the Parcel constructor reads in
        // exactly this order. Reordering either side swaps the two longs without any error, and
        // the string read comes out of step.
        dest.writeLong(this.mCurrent);
        dest.writeLong(this.mTarget);
        dest.writeString(this.mWeekKey);
    }

    protected LiveGiftPavilion(Parcel in) {
        this.mCurrent = in.readLong();
        this.mTarget = in.readLong();
        this.mWeekKey = in.readString();
    }

    public static final Creator<LiveGiftPavilion> CREATOR = new Creator<LiveGiftPavilion>() {
        @Override
        public LiveGiftPavilion createFromParcel(Parcel source) {
            return new LiveGiftPavilion(source);
        }

        @Override
        public LiveGiftPavilion[] newArray(int size) {
            return new LiveGiftPavilion[size];
        }
    };
}
