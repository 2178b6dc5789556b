/*
 * Holds five relationship flags that Gson reads from JSON, and passes them between Android
 * components as a Parcelable. Each flag travels as one byte. writeToParcel and the Parcel
 * constructor handle the flags in the same order: fan, follow, black, guard, fans. A new flag must
 * go into both methods at the same position, or every later flag reads the wrong byte.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Relation implements Parcelable {

    @SerializedName("fan")
    private boolean mFan;

    @SerializedName("follow")
    private boolean mFollow;

    @SerializedName("black")
    private boolean mBlack;

    @SerializedName("guard")
    private boolean mGuard;

    /**
     * fans maps to its own JSON key and is stored apart from fan, and each has its own getter.
     */
    @SerializedName("fans")
    private boolean mFans;

    /**
     * Creates an instance with every flag false.
     */
    public Relation() {
    }

    /**
     * A non-zero byte reads as true. The five reads must stay in the same order as the writes in
     * writeToParcel.
     */
    protected Relation(Parcel in) {
        mFan = in.readByte() != 0;
        mFollow = in.readByte() != 0;
        mBlack = in.readByte() != 0;
        mGuard = in.readByte() != 0;
        mFans = in.readByte() != 0;
    }

    public static final Creator<Relation> CREATOR = new Creator<Relation>() {
        @Override
        public Relation createFromParcel(Parcel in) {
            return new Relation(in);
        }

        @Override
        public Relation[] newArray(int size) {
            return new Relation[size];
        }
    };

    public boolean black() {
        return mBlack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean fan() {
        return mFan;
    }

    public boolean follow() {
        return mFollow;
    }

    public boolean isFans() {
        return mFans;
    }

    public boolean isGuard() {
        return mGuard;
    }

    public void setBlack(boolean black) {
        mBlack = black;
    }

    public void setFan(boolean fan) {
        mFan = fan;
    }

    public void setFans(boolean fans) {
        mFans = fans;
    }

    public void setFollow(boolean follow) {
        mFollow = follow;
    }

    public void setGuard(boolean guard) {
        mGuard = guard;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 or 0 per flag, in the order the Parcel constructor reads them.
        dest.writeByte((byte) (mFan ? 1 : 0));
        dest.writeByte((byte) (mFollow ? 1 : 0));
        dest.writeByte((byte) (mBlack ? 1 : 0));
        dest.writeByte((byte) (mGuard ? 1 : 0));
        dest.writeByte((byte) (mFans ? 1 : 0));
    }
}
