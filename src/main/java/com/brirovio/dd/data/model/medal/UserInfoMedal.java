/*
 * Summary of worn labels: a total count and a list of image URLs, mapped from "total" and
 * "imgUrls" and carried through Parcels.
 */
package com.brirovio.dd.data.model.medal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfoMedal implements Parcelable {

    /**
     * 标签总数
     */
    @SerializedName("total")
    public int total;

    /**
     * 图片列表
     */
    @SerializedName("imgUrls")
    public List<String> imgs;

    /**
     * Reads total and then the image list, in the order writeToParcel writes them. A list written
     * as null reads back as null.
     */
    protected UserInfoMedal(Parcel in) {
        total = in.readInt();
        imgs = in.createStringArrayList();
    }

    public static final Creator<UserInfoMedal> CREATOR = new Creator<UserInfoMedal>() {
        @Override
        public UserInfoMedal createFromParcel(Parcel in) {
            return new UserInfoMedal(in);
        }

        @Override
        public UserInfoMedal[] newArray(int size) {
            return new UserInfoMedal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes before the list to match the constructor.
        dest.writeInt(total);
        dest.writeStringList(imgs);
    }
}
