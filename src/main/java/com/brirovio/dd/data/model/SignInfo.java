/*
 * Parcelable Gson model holding a single animation URL string. writeToParcel writes the string and
 * the Parcel constructor reads it back, and a null URL comes back as null.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SignInfo implements Parcelable {

    @SerializedName("animationUrl")
    private String animationUrl;

    protected SignInfo(Parcel in) {
        animationUrl = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single objects and arrays of this class from a Parcel.
     */
    public static final Creator<SignInfo> CREATOR = new Creator<SignInfo>() {
        @Override
        public SignInfo createFromParcel(Parcel in) {
            return new SignInfo(in);
        }

        @Override
        public SignInfo[] newArray(int size) {
            return new SignInfo[size];
        }
    };

    public String getAnimationUrl() {
        return animationUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(animationUrl);
    }
}
