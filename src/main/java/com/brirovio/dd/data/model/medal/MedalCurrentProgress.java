/*
 * Progress of an unowned label toward completion, for example current 3 of requireuantity 10. The
 * requireuantity field is filled from the JSON key "requireduantity". When this object is present
 * and own is null, Medal.getState returns PROGRESS.
 */
package com.brirovio.dd.data.model.medal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MedalCurrentProgress implements Parcelable {

    /**
     * 当前完成度
     */
    @SerializedName("current")
    public int current;

    /**
     * 完成要求
     */
    @SerializedName("requireduantity")
    public int requireuantity;

    /**
     * Reads current and then requireuantity, in the order writeToParcel writes them.
     */
    protected MedalCurrentProgress(Parcel in) {
        current = in.readInt();
        requireuantity = in.readInt();
    }

    public static final Creator<MedalCurrentProgress> CREATOR = new Creator<MedalCurrentProgress>() {
        @Override
        public MedalCurrentProgress createFromParcel(Parcel in) {
            return new MedalCurrentProgress(in);
        }

        @Override
        public MedalCurrentProgress[] newArray(int size) {
            return new MedalCurrentProgress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(current);
        dest.writeInt(requireuantity);
    }
}
