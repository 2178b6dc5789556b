/*
 * A country offered for charging, with a code and a name read from JSON, a selected flag, and
 * Parcelable support for passing it between Android components.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChargeSupportedCountry implements Parcelable {
    @SerializedName("countryCode")
    private String mCountryCode;
    @SerializedName("countryName")
    private String mCountryName;
    /**
     * Has no serialized name and is not written to the parcel, so a country rebuilt from a parcel
     * always starts unselected until setSelected(true).
     */
    private boolean mSelected;

    /**
     * Reads the code before the name, the same order writeToParcel writes them; changing one order
     * without the other swaps the two values.
     */
    protected ChargeSupportedCountry(Parcel in) {
        mCountryCode = in.readString();
        mCountryName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCountryCode);
        dest.writeString(mCountryName);
    }

    public static final Creator<ChargeSupportedCountry> CREATOR = new Creator<ChargeSupportedCountry>() {
        @Override
        public ChargeSupportedCountry createFromParcel(Parcel in) {
            return new ChargeSupportedCountry(in);
        }

        @Override
        public ChargeSupportedCountry[] newArray(int size) {
            return new ChargeSupportedCountry[size];
        }
    };

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        mCountryName = countryName;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
