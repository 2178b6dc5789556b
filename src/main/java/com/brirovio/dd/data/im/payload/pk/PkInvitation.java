/*
 * Holds a PK invitation message in which Gson fills the pk id, the countdown seconds and a PkUser
 * from the JSON keys pkId, countdownSeconds and user. The object can also be passed through a
 * Parcel.
 */
package com.brirovio.dd.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * PK invitation message
 * <br/>
 * Data class for PK invitation message.
 */
public class PkInvitation implements Parcelable {

    @SerializedName("pkId")
    private long mPkId;

    @SerializedName("countdownSeconds")
    private int mCountdown;

    @SerializedName("user")
    private PkUser mUser;

    public PkInvitation() {
    }

    /**
     * Fields are read back in the sequence writeToParcel writes them (long, int, parcelable), so
     * any new field must sit at the same position in both methods.
     */
    protected PkInvitation(Parcel in) {
        mPkId = in.readLong();
        mCountdown = in.readInt();
        // A user written as null comes back as null, so callers of getUser cannot assume it is
        // set.
        mUser = in.readParcelable(PkUser.class.getClassLoader());
    }

    public static final Creator<PkInvitation> CREATOR = new Creator<PkInvitation>() {
        @Override
        public PkInvitation createFromParcel(Parcel in) {
            return new PkInvitation(in);
        }

        @Override
        public PkInvitation[] newArray(int size) {
            return new PkInvitation[size];
        }
    };

    public int getCountdown() {
        return mCountdown;
    }

    public long getPkId() {
        return mPkId;
    }

    public PkUser getUser() {
        return mUser;
    }

    public void setCountdown(int countdown) {
        mCountdown = countdown;
    }

    public void setPkId(long pkId) {
        mPkId = pkId;
    }

    public void setUser(PkUser user) {
        mUser = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mPkId);
        dest.writeInt(mCountdown);
        dest.writeParcelable(mUser, flags);
    }
}
