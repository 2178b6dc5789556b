/*
 * Extends LiveUser with a long value that Gson reads from the value key. For parceling, the parent
 * writes and reads its own fields first, then this class appends its value.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class WishUser extends LiveUser {

    @SerializedName("value")
    private long mValue;

    public long getValue() {
        return mValue;
    }

    public void setValue(long value) {
        mValue = value;
    }

    /**
     * This shadows LiveUser.CREATOR, so unparceling through WishUser.CREATOR builds a WishUser
     * with its extra value.
     */
    public static final Creator<WishUser> CREATOR = new Creator<WishUser>() {
        @Override
        public WishUser createFromParcel(Parcel source) {
            return new WishUser(source);
        }

        @Override
        public WishUser[] newArray(int size) {
            return new WishUser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // The value must come after every parent field, since the constructor below reads it only
        // after super(in) has read them.
        parcel.writeLong(this.mValue);
    }

    protected WishUser(Parcel in) {
        super(in);
        this.mValue = in.readLong();
    }
}
