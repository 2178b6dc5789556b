/*
 * Describes a turntable: a started flag, a title, a long price and a list of option strings. It
 * also holds the last result, plus the user name and head string that came with that result.
 * Fields are public and mapped by Gson. It is Parcelable, and writeToParcel and the Parcel
 * constructor share one seven-field order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class Turntable implements Parcelable {
    @SerializedName("started")
    public boolean started;
    @SerializedName("title")
    public String title;
    @SerializedName("price")
    public long price;
    @SerializedName("options")
    public ArrayList<String> options;


    @SerializedName("lastResult")
    public String lastResult;
    @SerializedName("lastUserName")
    public String lastUserName;
    @SerializedName("lastUserHead")
    public String lastUserHead;

    /**
     * Leaves started false and the three last-* fields null, so a turntable built here carries
     * only the title, price and options.
     */
    public Turntable(String title, long price, ArrayList<String> options) {
        this.title = title;
        this.price = price;
        this.options = options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as byte 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte(this.started ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeLong(this.price);
        dest.writeStringList(this.options);
        dest.writeString(this.lastResult);
        dest.writeString(this.lastUserName);
        dest.writeString(this.lastUserHead);
    }

    protected Turntable(Parcel in) {
        this.started = in.readByte() != 0;
        this.title = in.readString();
        this.price = in.readLong();
        // createStringArrayList rebuilds the list written by writeStringList, and a null options
        // list comes back as null.
        this.options = in.createStringArrayList();
        this.lastResult = in.readString();
        this.lastUserName = in.readString();
        this.lastUserHead = in.readString();
    }

    public static final Creator<Turntable> CREATOR = new Creator<Turntable>() {
        @Override
        public Turntable createFromParcel(Parcel source) {
            return new Turntable(source);
        }

        @Override
        public Turntable[] newArray(int size) {
            return new Turntable[size];
        }
    };
}
