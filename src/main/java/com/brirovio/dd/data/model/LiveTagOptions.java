/*
 * Parcelable option whose cover URL, id and validTime are filled by Gson from the JSON keys of the
 * same names. The selected flag has no @SerializedName, so Gson uses the field name itself. The
 * only constructor shown reads from a Parcel, and it must mirror writeToParcel exactly, because a
 * Parcel stores values by position and not by name.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveTagOptions implements Parcelable {

    public static final Creator<LiveTagOptions> CREATOR = new Creator<LiveTagOptions>() {
        @Override
        public LiveTagOptions createFromParcel(Parcel in) {
            return new LiveTagOptions(in);
        }

        @Override
        public LiveTagOptions[] newArray(int size) {
            return new LiveTagOptions[size];
        }
    };
    @SerializedName("coverUrl")
    private String coverUrl;
    @SerializedName("id")
    private String id;
    @SerializedName("validTime")
    private long validTime;
    /**
     * Has no annotation, so it maps to the JSON key selected and is otherwise set only through
     * setSelected.
     */
    private boolean selected;

    /**
     * Reads selected, coverUrl, id and validTime in that order, which is the order writeToParcel
     * uses rather than the declaration order; moving one read shifts every value after it.
     */
    protected LiveTagOptions(Parcel in) {
        selected = in.readByte() != 0;
        coverUrl = in.readString();
        id = in.readString();
        validTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Selected goes first as a single byte, 1 or 0, ahead of the two strings and the long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(coverUrl);
        dest.writeString(id);
        dest.writeLong(validTime);
    }
}
