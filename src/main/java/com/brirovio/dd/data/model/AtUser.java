/*
 * Pairs a user id with a display name and lets the pair travel between Android components as a
 * Parcelable.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AtUser implements Parcelable {
    public static final Creator<AtUser> CREATOR = new Creator<AtUser>() {
        @Override
        public AtUser createFromParcel(Parcel source) {
            return new AtUser(source);
        }

        @Override
        public AtUser[] newArray(int size) {
            return new AtUser[size];
        }
    };
    public String name;
    public long uid;

    /**
     * Takes uid before name; a null name is carried through by writeString and readString.
     */
    public AtUser(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // uid goes first and name second, the same order the parcel constructor reads them in.
        dest.writeLong(this.uid);
        dest.writeString(this.name);
    }

    protected AtUser(Parcel in) {
        this.uid = in.readLong();
        this.name = in.readString();
    }
}
