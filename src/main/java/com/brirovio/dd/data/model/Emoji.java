/*
 * Pairs a name with a Unicode code point stored as an int; getUnicode turns the code point into
 * its character string. The class is Gson-mapped and Parcelable, and both parcel directions handle
 * the name first and then the code point.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Emoji implements Parcelable {

    @SerializedName("name")
    private String mName;
    @SerializedName("unicode")
    private int mUnicode;

    public Emoji(String name, int unicode) {
        this.mName = name;
        this.mUnicode = unicode;
    }

    public String getName() {
        return mName;
    }

    /**
     * Character.toChars gives one char for code points up to 0xFFFF and a surrogate pair above
     * that, so 0x1F600 becomes a two-char string; an invalid code point makes it throw
     * IllegalArgumentException.
     */
    public String getUnicode() {
        return String.valueOf(Character.toChars(mUnicode));
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setUnicode(int mUnicode) {
        this.mUnicode = mUnicode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeInt(this.mUnicode);
    }

    protected Emoji(Parcel in) {
        this.mName = in.readString();
        this.mUnicode = in.readInt();
    }

    public static final Creator<Emoji> CREATOR = new Creator<Emoji>() {
        @Override
        public Emoji createFromParcel(Parcel source) {
            return new Emoji(source);
        }

        @Override
        public Emoji[] newArray(int size) {
            return new Emoji[size];
        }
    };
}
