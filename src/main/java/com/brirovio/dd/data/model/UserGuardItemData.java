/*
 * Holds one guard entry's head string, read from the head JSON key, and parcels it as a single
 * string.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserGuardItemData implements Parcelable {
    @SerializedName(value = "head")
    public String head;

    protected UserGuardItemData(Parcel in) {
        head = in.readString();
    }

    public static final Creator<UserGuardItemData> CREATOR = new Creator<UserGuardItemData>() {
        @Override
        public UserGuardItemData createFromParcel(Parcel in) {
            return new UserGuardItemData(in);
        }

        @Override
        public UserGuardItemData[] newArray(int size) {
            return new UserGuardItemData[size];
        }
    };

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only head, with no class name; writeTypedList in UserGuardData adds the per-item
        // marker and this CREATOR rebuilds each item.
        dest.writeString(head);
    }
}
