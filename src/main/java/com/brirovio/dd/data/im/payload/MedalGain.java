/*
 * Holds six string fields of a medal payload, filled from JSON by key and passed between Android
 * components as a Parcelable rebuilt through CREATOR.
 */
package com.brirovio.dd.data.im.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MedalGain implements Parcelable {

    @SerializedName("name")
    public String name;
    @SerializedName("img")
    public String img;
    @SerializedName("content")
    public String content;
    @SerializedName("i18n")
    public String i18n;
    @SerializedName("jumpUrl")
    public String jumpUrl;
    @SerializedName("svgaUrl")
    public String svgaUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go out as name, img, content, i18n, jumpUrl, then svgaUrl. The Parcel
        // constructor reads them by position in that order, so a new field must be appended at the
        // same place on both sides.
        dest.writeString(this.name);
        dest.writeString(this.img);
        dest.writeString(this.content);
        dest.writeString(this.i18n);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.svgaUrl);
    }

    /**
     * Protected, so code in other packages that are not subclasses gets instances from a Parcel
     * only through CREATOR.
     */
    protected MedalGain(Parcel in) {
        this.name = in.readString();
        this.img = in.readString();
        this.content = in.readString();
        this.i18n = in.readString();
        this.jumpUrl = in.readString();
        this.svgaUrl = in.readString();
    }

    public static final Creator<MedalGain> CREATOR = new Creator<MedalGain>() {
        @Override
        public MedalGain createFromParcel(Parcel source) {
            return new MedalGain(source);
        }

        @Override
        public MedalGain[] newArray(int size) {
            return new MedalGain[size];
        }
    };
}
