/*
 * Holds a page-open payload with a type string and a jump link, parsed from JSON and passed
 * between Android components as a Parcelable. type stays a plain string, so any value in the JSON
 * is accepted without checking.
 */
package com.brirovio.dd.data.im.payload.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OtherOpenPage implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("jumpUrl")
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getType() {
        return type;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is written before jumpUrl, and the Parcel constructor reads them back in that
        // order. Swapping either side silently swaps the two values.
        dest.writeString(this.type);
        dest.writeString(this.jumpUrl);
    }

    protected OtherOpenPage(Parcel in) {
        this.type = in.readString();
        this.jumpUrl = in.readString();
    }

    public static final Creator<OtherOpenPage> CREATOR = new Creator<OtherOpenPage>() {
        @Override
        public OtherOpenPage createFromParcel(Parcel source) {
            return new OtherOpenPage(source);
        }

        @Override
        public OtherOpenPage[] newArray(int size) {
            return new OtherOpenPage[size];
        }
    };
}
