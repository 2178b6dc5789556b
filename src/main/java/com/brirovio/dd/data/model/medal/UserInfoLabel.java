/*
 * Gson and Parcelable model for the user's worn medal summary under "label" and worn title summary
 * under "titel". Both share the UserInfoMedal type, and either may be null.
 */
package com.brirovio.dd.data.model.medal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户主界面标签信息
 */
public class UserInfoLabel implements Parcelable {


    /**
     * 佩戴的勋章
     */
    @SerializedName("label")
    public UserInfoMedal medal;

    /**
     * 佩戴的称号
     */
    @SerializedName("titel")
    public UserInfoMedal title;

    /**
     * Reads medal before title, matching writeToParcel. A null written by writeParcelable comes
     * back as null.
     */
    protected UserInfoLabel(Parcel in) {
        medal = in.readParcelable(UserInfoMedal.class.getClassLoader());
        title = in.readParcelable(UserInfoMedal.class.getClassLoader());
    }

    public static final Creator<UserInfoLabel> CREATOR = new Creator<UserInfoLabel>() {
        @Override
        public UserInfoLabel createFromParcel(Parcel in) {
            return new UserInfoLabel(in);
        }

        @Override
        public UserInfoLabel[] newArray(int size) {
            return new UserInfoLabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the constructor reads: medal, then title.
        dest.writeParcelable(medal, flags);
        dest.writeParcelable(title, flags);
    }
}
