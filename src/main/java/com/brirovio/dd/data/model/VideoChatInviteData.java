/*
 * Holds price, text, textIn and income values, which Gson parses and which are passed between
 * components as a Parcelable. The fields are declared below the Parcel code. The Parcel
 * constructor and writeToParcel both use the same order: long price, string text, string textIn,
 * long income.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoChatInviteData implements Parcelable {

    public static final Creator<VideoChatInviteData> CREATOR = new Creator<VideoChatInviteData>() {
        @Override
        public VideoChatInviteData createFromParcel(Parcel in) {
            return new VideoChatInviteData(in);
        }

        @Override
        public VideoChatInviteData[] newArray(int size) {
            return new VideoChatInviteData[size];
        }
    };

    /**
     * This is the only constructor and it is protected, so code outside the package and its
     * subclasses obtains instances through CREATOR.
     */
    protected VideoChatInviteData(Parcel in) {
        price = in.readLong();
        text = in.readString();
        textIn = in.readString();
        income = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order in the Parcel constructor. Any new field has to be added at
        // the same position in both methods.
        dest.writeLong(price);
        dest.writeString(text);
        dest.writeString(textIn);
        dest.writeLong(income);
    }

    @SerializedName("price")
    public long price;
    @SerializedName("text")
    public String text;
    @SerializedName("textIn")
    public String textIn;
    @SerializedName("income")
    public long income;
}
