/*
 * Gson-mapped and Parcelable state with two URLs and two boolean flags. The parcel writes url,
 * isFirstCharge, animationUrl and ifTrueFirstCharge, alternating string and byte, and the Parcel
 * constructor reads them in the same order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FirstChargeState implements Parcelable {

    /**
     * Read from the "firstChargeUrl" key but exposed as getUrl.
     */
    @SerializedName("firstChargeUrl")
    private String url;
    /**
     * Field and getter share the name isFirstCharge while the setter is setFirstCharge, so tools
     * that infer properties from accessor names see a property called firstCharge; Gson still uses
     * the annotation key.
     */
    @SerializedName("isFirstCharge")
    private boolean isFirstCharge;
    @SerializedName("animationUrl")
    private String animationUrl;
    @SerializedName("ifTrueFirstCharge")
    private boolean ifTrueFirstCharge;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFirstCharge() {
        return isFirstCharge;
    }

    public boolean isIfTrueFirstCharge() {
        return ifTrueFirstCharge;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setFirstCharge(boolean firstCharge) {
        isFirstCharge = firstCharge;
    }

    public void setIfTrueFirstCharge(boolean ifTrueFirstCharge) {
        this.ifTrueFirstCharge = ifTrueFirstCharge;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // Each boolean travels as one byte, 1 or 0, and reads back as true for any non-zero byte.
        dest.writeByte(this.isFirstCharge ? (byte) 1 : (byte) 0);
        dest.writeString(this.animationUrl);
        dest.writeByte(this.ifTrueFirstCharge ? (byte) 1 : (byte) 0);
    }

    protected FirstChargeState(Parcel in) {
        this.url = in.readString();
        this.isFirstCharge = in.readByte() != 0;
        this.animationUrl = in.readString();
        this.ifTrueFirstCharge = in.readByte() != 0;
    }

    public static final Creator<FirstChargeState> CREATOR = new Creator<FirstChargeState>() {
        @Override
        public FirstChargeState createFromParcel(Parcel source) {
            return new FirstChargeState(source);
        }

        @Override
        public FirstChargeState[] newArray(int size) {
            return new FirstChargeState[size];
        }
    };
}
