/*
 * Holds a download URL, a tips string and three flags (force, update, showNewest), all parsed by
 * Gson from matching JSON keys. It is Parcelable, so writeToParcel and the Parcel constructor must
 * handle the same five values in the same order: string, byte, byte, string, byte.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VersionInfo implements Parcelable {
    @SerializedName("downloadUrl")
    private String mDownloadUrl;
    @SerializedName("force")
    private boolean mForce;
    @SerializedName("update")
    private boolean mUpdate;
    @SerializedName("updateTips")
    private String mUpdateTips;
    @SerializedName("showNewest")
    private boolean mShowNewest;

    /**
     * Empty constructor, so instances can be created with new and then filled through the setters.
     */
    public VersionInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping any two lines would
     * make every later read land on the wrong value.
     */
    protected VersionInfo(Parcel in) {
        mDownloadUrl = in.readString();
        // Each boolean travels as one byte. Any non-zero byte reads as true, so a written 1 gives
        // true and a written 0 gives false.
        mForce = in.readByte() != 0;
        mUpdate = in.readByte() != 0;
        mUpdateTips = in.readString();
        mShowNewest = in.readByte() != 0;
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getUpdateTips() {
        return mUpdateTips;
    }

    public boolean isForce() {
        return mForce;
    }

    public boolean isShowNewest() {
        return mShowNewest;
    }

    public boolean isUpdate() {
        return mUpdate;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public void setForce(boolean force) {
        mForce = force;
    }

    public void setShowNewest(boolean showNewest) {
        mShowNewest = showNewest;
    }

    public void setUpdate(boolean update) {
        mUpdate = update;
    }

    public void setUpdateTips(String updateTips) {
        mUpdateTips = updateTips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDownloadUrl);
        // Encodes each flag as 1 or 0, which matches the != 0 checks in the Parcel constructor.
        dest.writeByte((byte) (mForce ? 1 : 0));
        dest.writeByte((byte) (mUpdate ? 1 : 0));
        dest.writeString(mUpdateTips);
        dest.writeByte((byte) (mShowNewest ? 1 : 0));
    }
}
