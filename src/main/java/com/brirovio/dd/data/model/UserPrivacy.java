/*
 * Carries a single birthday value, which Gson parses from the JSON key "birthday" and which
 * crosses Android components as a Parcelable holding one long.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserPrivacy implements Parcelable {
    @SerializedName("birthday")
    private long mBirthday;

    /**
     * Reads back the one long written by writeToParcel. If fields are added, both methods must
     * change together and keep the same order.
     */
    protected UserPrivacy(Parcel in) {
        mBirthday = in.readLong();
    }

    public static final Creator<UserPrivacy> CREATOR = new Creator<UserPrivacy>() {
        @Override
        public UserPrivacy createFromParcel(Parcel in) {
            return new UserPrivacy(in);
        }

        @Override
        public UserPrivacy[] newArray(int size) {
            return new UserPrivacy[size];
        }
    };

    public long getBirthday() {
        return mBirthday;
    }

    public void setBirthday(long birthday) {
        mBirthday = birthday;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mBirthday);
    }
}
