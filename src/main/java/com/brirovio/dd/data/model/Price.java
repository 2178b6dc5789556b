/*
 * A purchasable price option with code, days, jewel amount, discount, multiple and a valid flag
 * from JSON, plus a local selected flag. It is Parcelable, so the option can be passed between
 * components with its selection state kept.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Price implements Parcelable {

    public int getCode() {
        return mCode;
    }

    public int getDays() {
        return mDays;
    }

    public int getDiscount() {
        return mDiscount;
    }

    public int getJewel() {
        return mJewel;
    }

    public int getMultiple() {
        return mMultiple;
    }

    /**
     * A getter without the is prefix; valid() below follows the same pattern.
     */
    public boolean selected() {
        return mSelected;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setDays(int days) {
        mDays = days;
    }

    public void setDiscount(int discount) {
        mDiscount = discount;
    }

    public void setJewel(int jewel) {
        mJewel = jewel;
    }

    public void setMultiple(int multiple) {
        mMultiple = multiple;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setValid(boolean valid) {
        mValid = valid;
    }

    public boolean valid() {
        return mValid;
    }

    @SerializedName("code") private int mCode;
    @SerializedName("days") private int mDays;
    @SerializedName("jewel") private int mJewel;
    /**
     * Filled from the discountInPercent key, not from a key named discount.
     */
    @SerializedName("discountInPercent") private int mDiscount;
    @SerializedName("multiple") private int mMultiple;
    @SerializedName("valid") private boolean mValid;
    private boolean mSelected;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCode);
        dest.writeInt(this.mDays);
        dest.writeInt(this.mJewel);
        dest.writeInt(this.mDiscount);
        dest.writeInt(this.mMultiple);
        dest.writeByte(this.mValid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
    }

    protected Price(Parcel in) {
        this.mCode = in.readInt();
        this.mDays = in.readInt();
        this.mJewel = in.readInt();
        this.mDiscount = in.readInt();
        this.mMultiple = in.readInt();
        // Any non-zero byte reads as true, so the 1 written for true restores it.
        this.mValid = in.readByte() != 0;
        this.mSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
