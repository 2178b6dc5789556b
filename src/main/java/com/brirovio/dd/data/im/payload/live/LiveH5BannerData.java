/*
 * LiveH5BannerData holds a numeric id and a raw JSON string. It can be filled by Gson and passed
 * between Android components as a Parcelable. The write method and the Parcel constructor must use
 * the same field order.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveH5BannerData implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("json")
    private String json;

    /**
     * Reads id and then json, the same order writeToParcel writes them; changing one order without
     * the other would mix up the fields.
     */
    protected LiveH5BannerData(Parcel in) {
        id = in.readInt();
        json = in.readString();
    }

    /**
     * Android needs this public static CREATOR field to rebuild instances from a Parcel; it hands
     * the Parcel to the protected constructor.
     */
    public static final Creator<LiveH5BannerData> CREATOR = new Creator<LiveH5BannerData>() {
        @Override
        public LiveH5BannerData createFromParcel(Parcel in) {
            return new LiveH5BannerData(in);
        }

        @Override
        public LiveH5BannerData[] newArray(int size) {
            return new LiveH5BannerData[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(json);
    }
}
