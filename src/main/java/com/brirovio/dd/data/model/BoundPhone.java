/*
 * Holds a phone number and its country code read from JSON, and can be passed between Android
 * components as a Parcelable; CREATOR rebuilds it through the protected constructor.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BoundPhone implements Parcelable {
    /**
     * The JSON key is spelled contryCode, so a response that sends countryCode leaves this field
     * null.
     */
    @SerializedName("contryCode")
    private String mCountryCode;
    @SerializedName("phoneNumber")
    private String mPhone;

    /**
     * Reads the phone before the country code, the same order writeToParcel writes them; changing
     * one order without the other swaps the two values.
     */
    protected BoundPhone(Parcel in) {
        mPhone = in.readString();
        mCountryCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPhone);
        dest.writeString(mCountryCode);
    }

    public static final Creator<BoundPhone> CREATOR = new Creator<BoundPhone>() {
        @Override
        public BoundPhone createFromParcel(Parcel in) {
            return new BoundPhone(in);
        }

        @Override
        public BoundPhone[] newArray(int size) {
            return new BoundPhone[size];
        }
    };

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }
}
