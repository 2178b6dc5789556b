/*
 * Gson model of a gift pop-up message with type, text, the i18n string, gift name and price, made
 * Parcelable so it can travel between components. The JSON keys fill the fields by name, while the
 * Parcel constructor and writeToParcel move them by position.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiftPopInfo implements Parcelable {


    @SerializedName("i18n")
    private String mI18n;
    @SerializedName("giftType")
    private String mGiftType;
    @SerializedName("text")
    private String mText;
    @SerializedName("giftName")
    private String mGiftName;
    @SerializedName("price")
    private int mPrice;


    /**
     * Reads in the order written by writeToParcel: giftType, text, i18n, giftName, then price,
     * which differs from declaration order. Keep both methods in this same order, because a
     * swapped pair of strings would silently exchange their values rather than fail.
     */
    protected GiftPopInfo(Parcel in) {
        mGiftType = in.readString();
        mText = in.readString();
        mI18n = in.readString();
        mGiftName = in.readString();
        mPrice = in.readInt();
    }

    public static final Creator<GiftPopInfo> CREATOR = new Creator<GiftPopInfo>() {
        @Override
        public GiftPopInfo createFromParcel(Parcel in) {
            return new GiftPopInfo(in);
        }

        @Override
        public GiftPopInfo[] newArray(int size) {
            return new GiftPopInfo[size];
        }
    };

    public String getI18n() {
        return mI18n;
    }

    public String getGiftName() {
        return mGiftName;
    }

    public String getGiftType() {
        return mGiftType;
    }

    public int getPrice() {
        return mPrice;
    }

    public String getText() {
        return mText;
    }

    public void setI18n(String i18n) {
        mI18n = i18n;
    }

    public void setGiftName(String giftName) {
        mGiftName = giftName;
    }

    public void setGiftType(String giftType) {
        mGiftType = giftType;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mGiftType);
        parcel.writeString(mText);
        parcel.writeString(mI18n);
        parcel.writeString(mGiftName);
        // Price goes last as an int, matching the final readInt in the constructor.
        parcel.writeInt(mPrice);
    }
}
