/*
 * Wraps a list of Banner entries, which Gson parses from "list" and which are parceled element by
 * element through Banner's CREATOR.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletBanner implements Parcelable {

    @SerializedName("list")
    public List<Banner> list;

    protected WalletBanner(Parcel in) {
        // Rebuilds the list with Banner.CREATOR. A null list written by writeTypedList comes back
        // as null, not as an empty list.
        list = in.createTypedArrayList(Banner.CREATOR);
    }

    public static final Creator<WalletBanner> CREATOR = new Creator<WalletBanner>() {
        @Override
        public WalletBanner createFromParcel(Parcel in) {
            return new WalletBanner(in);
        }

        @Override
        public WalletBanner[] newArray(int size) {
            return new WalletBanner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count and then each Banner through its own writeToParcel, which is
        // the form createTypedArrayList expects when reading.
        dest.writeTypedList(list);
    }
}
