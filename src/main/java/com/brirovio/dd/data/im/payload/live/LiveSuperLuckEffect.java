/*
 * Describes one visual effect of a super-luck event: its type, key, text, image and i18n string.
 * It is read by Gson or built through the constructor, and can be passed through an Android
 * Parcel. It also carries two runtime-only fields, loaded and obj, which the Parcel methods never
 * write or read. An unparceled copy therefore starts with loaded false and obj null.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveSuperLuckEffect implements Parcelable {

    @SerializedName("type")
    public String type;

    @SerializedName("key")
    public String key;

    @SerializedName("text")
    public String text;

    @SerializedName("img")
    public String img;

    @SerializedName("i18n")
    public String i18n;

    public boolean loaded;

    /**
     * Holds an arbitrary attached object. It is not parcelled, so it does not survive a Parcel
     * round trip.
     */
    public Object obj;

    /**
     * Sets only the five data fields; loaded starts false and obj starts null.
     */
    public LiveSuperLuckEffect(String type, String key, String text, String img, String i18n) {
        this.type = type;
        this.key = key;
        this.text = text;
        this.img = img;
        this.i18n = i18n;
    }

    /**
     * Reads the five strings in the order writeToParcel writes them: type, key, text, img, i18n.
     */
    protected LiveSuperLuckEffect(Parcel in) {
        type = in.readString();
        key = in.readString();
        text = in.readString();
        img = in.readString();
        i18n = in.readString();
    }

    public static final Creator<LiveSuperLuckEffect> CREATOR = new Creator<LiveSuperLuckEffect>() {
        @Override
        public LiveSuperLuckEffect createFromParcel(Parcel in) {
            return new LiveSuperLuckEffect(in);
        }

        @Override
        public LiveSuperLuckEffect[] newArray(int size) {
            return new LiveSuperLuckEffect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(key);
        dest.writeString(text);
        dest.writeString(img);
        dest.writeString(i18n);
    }

    /**
     * Prints loaded and obj, which describe local state, but leaves out i18n.
     */
    @Override
    public String toString() {
        return "LiveSuperLuckEffect{" +
                "type='" + type + '\'' +
                ", key='" + key + '\'' +
                ", text='" + text + '\'' +
                ", img='" + img + '\'' +
                ", loaded=" + loaded +
                ", obj=" + obj +
                '}';
    }
}
