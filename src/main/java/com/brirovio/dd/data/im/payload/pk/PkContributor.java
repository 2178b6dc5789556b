/*
 * Holds one contributor entry from a PK user's headList JSON array: a uid, an avatar string and a
 * mystery flag. PkUser writes the list with writeTypedList and rebuilds it through this CREATOR.
 */
package com.brirovio.dd.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * PK contributor
 * <br/>
 * Data class of PK contributor.
 */
public class PkContributor implements Parcelable {

    @SerializedName("uid")
    private long mUid;

    @SerializedName("head")
    private String mAvatar;

    @SerializedName("isMystery")
    private boolean mIsMystery;

    public PkContributor() {
    }

    protected PkContributor(Parcel in) {
        mUid = in.readLong();
        mAvatar = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        mIsMystery = in.readByte() != 0;
    }

    /**
     * PkUser passes this creator to createTypedArrayList, and Parcelable requires it to be public
     * and static.
     */
    public static final Creator<PkContributor> CREATOR = new Creator<PkContributor>() {
        @Override
        public PkContributor createFromParcel(Parcel in) {
            return new PkContributor(in);
        }

        @Override
        public PkContributor[] newArray(int size) {
            return new PkContributor[size];
        }
    };

    public String getAvatar() {
        return mAvatar;
    }

    public long getUid() {
        return mUid;
    }

    public boolean isMystery() {
        return mIsMystery;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setMystery(boolean mystery) {
        mIsMystery = mystery;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUid);
        dest.writeString(mAvatar);
        dest.writeByte((byte) (mIsMystery ? 1 : 0));
    }
}
