/*
 * Holds a PK board message that Gson fills from the JSON keys pkId, countdownSeconds, self, match
 * and result, and lets it pass between Android components as a Parcelable. The Parcel constructor
 * reads the id, the countdown, the self user and the opponent user in the same sequence
 * writeToParcel writes them. The two users are nested PkUser parcelables, each carrying its own
 * contributor list and season.
 */
package com.brirovio.dd.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * PkBoard message
 * <br/>
 * Data class for pkBoard message.
 */
public class PkBoard implements Parcelable {

    @SerializedName("pkId")
    private long mPkId;

    @SerializedName("countdownSeconds")
    private int mCountdown;

    @SerializedName("self")
    private PkUser mSelf;

    /**
     * The JSON key "match" holds the opposing side, which the getters and setters expose as the
     * opponent.
     */
    @SerializedName("match")
    private PkUser mOpponent;

    @SerializedName("result")
    private PkResult.Result mResult;

    public PkBoard() {
    }

    /**
     * Parcel stores no field names, so these reads must mirror writeToParcel; swapping the two
     * readParcelable calls would silently exchange self and opponent.
     */
    protected PkBoard(Parcel in) {
        mPkId = in.readLong();
        mCountdown = in.readInt();
        // The PkUser class loader resolves the class name that writeParcelable stored, and a user
        // written as null is read back as null.
        mSelf = in.readParcelable(PkUser.class.getClassLoader());
        mOpponent = in.readParcelable(PkUser.class.getClassLoader());
    }

    public static final Creator<PkBoard> CREATOR = new Creator<PkBoard>() {
        @Override
        public PkBoard createFromParcel(Parcel in) {
            return new PkBoard(in);
        }

        @Override
        public PkBoard[] newArray(int size) {
            return new PkBoard[size];
        }
    };

    public int getCountdown() {
        return mCountdown;
    }

    public PkUser getOpponent() {
        return mOpponent;
    }

    public long getPkId() {
        return mPkId;
    }

    public PkUser getSelf() {
        return mSelf;
    }

    public PkResult.Result getResult() {
        return mResult;
    }

    public void setCountdown(int countdown) {
        mCountdown = countdown;
    }

    public void setOpponent(PkUser opponent) {
        mOpponent = opponent;
    }

    public void setPkId(long pkId) {
        mPkId = pkId;
    }

    public void setResult(PkResult.Result result) {
        mResult = result;
    }

    public void setSelf(PkUser self) {
        mSelf = self;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mPkId);
        dest.writeInt(mCountdown);
        dest.writeParcelable(mSelf, flags);
        dest.writeParcelable(mOpponent, flags);
    }
}
