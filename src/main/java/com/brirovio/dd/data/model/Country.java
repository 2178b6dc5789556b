/*
 * Carries a country between screens as a Parcelable. Gson fills code, shortName and fullName from
 * the JSON keys named on them. Writing and reading a parcel go through writeToParcel and the
 * Parcel constructor, which must handle the four fields in the same order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A country for dial codes and profiles: dial code with its "+", short code, display name and the
 * flag drawable. The server list carries no flag; it is filled from the local table by code.
 */
public class Country implements Parcelable {

    /**
     * Android rebuilds parcelled Country objects through this field. createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @SerializedName("code")
    private String code;

    @SerializedName("shortName")
    private String shortName;

    @SerializedName("fullName")
    private String fullName;

    /**
     * Holds a drawable resource id as an int, and it travels in the parcel like the other fields.
     */
    private int flag;

    public Country(String code, String shortName, String fullName, int flag) {
        this.code = code;
        this.shortName = shortName;
        this.fullName = fullName;
        this.flag = flag;
    }

    /**
     * Reads in the same order that writeToParcel writes: code, shortName, fullName, then flag.
     * Swapping either side would put one field's value into another.
     */
    protected Country(Parcel in) {
        code = in.readString();
        shortName = in.readString();
        fullName = in.readString();
        flag = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(shortName);
        dest.writeString(fullName);
        dest.writeInt(flag);
    }

    public String getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public String toString() {
        return "Country{code='" + code + "', shortName='" + shortName + "', fullName='" + fullName + "', flag=" + flag + '}';
    }
}
