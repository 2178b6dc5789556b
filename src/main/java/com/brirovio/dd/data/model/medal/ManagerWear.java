/*
 * Gson and Parcelable model for the labels and titles a user is wearing, each kept as a MedalAll
 * list with its own count. The parcel order is medals, medalCount, titles, titleCount, which
 * differs from the field declaration order; the constructor and writeToParcel must keep it in
 * step.
 */
package com.brirovio.dd.data.model.medal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManagerWear implements Parcelable {

    /**
     * 佩戴数量
     */
    @SerializedName("labelCount")
    public int medalCount;

    /**
     * 已佩戴的标签
     */
    @SerializedName("label")
    public List<MedalAll> medals;


    /**
     * 佩戴称号数量
     */
    @SerializedName("titelCount")
    public int titleCount;

    /**
     * 称号列表
     */
    @SerializedName("titel")
    public List<MedalAll> titles;

    protected ManagerWear(Parcel in) {
        // Each list element is rebuilt through MedalAll.CREATOR, so it comes back as a MedalAll. A
        // list written as null reads back as null, not as an empty list.
        medals = in.createTypedArrayList(MedalAll.CREATOR);
        medalCount = in.readInt();
        titles = in.createTypedArrayList(MedalAll.CREATOR);
        titleCount = in.readInt();
    }

    public static final Creator<ManagerWear> CREATOR = new Creator<ManagerWear>() {
        @Override
        public ManagerWear createFromParcel(Parcel in) {
            return new ManagerWear(in);
        }

        @Override
        public ManagerWear[] newArray(int size) {
            return new ManagerWear[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order the constructor reads: the list before its count, for both medals and titles.
        dest.writeTypedList(medals);
        dest.writeInt(medalCount);
        dest.writeTypedList(titles);
        dest.writeInt(titleCount);
    }
}
