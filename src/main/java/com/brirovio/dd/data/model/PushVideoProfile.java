/*
 * Holds a video push profile that Gson reads from JSON: frame size, frame rate, three bitrate
 * values, a GOP value and an enum name kept as a string. It can also pass between Android
 * components as a Parcelable. writeToParcel writes the seven fields in one fixed order, and the
 * Parcel constructor reads them back in that same order, so the two must always change together.
 * The only constructor shown takes a Parcel.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushVideoProfile implements Parcelable {

    @SerializedName("size")
    private int mSize;

    @SerializedName("fps")
    private int mFps;

    @SerializedName("brinit")
    private int mBrinit;

    @SerializedName("brmin")
    private int mBrmin;

    @SerializedName("brmax")
    private int mBrmax;

    @SerializedName("gop")
    private int mGop;

    @SerializedName("aliEnum")
    private String mAliEnum;

    /**
     * Reads six ints and then the string, in the order writeToParcel wrote them; reading out of
     * order would shift every later value into the wrong field.
     */
    protected PushVideoProfile(Parcel in) {
        mSize = in.readInt();
        mFps = in.readInt();
        mBrinit = in.readInt();
        mBrmin = in.readInt();
        mBrmax = in.readInt();
        mGop = in.readInt();
        mAliEnum = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays of this class from a Parcel.
     */
    public static final Creator<PushVideoProfile> CREATOR = new Creator<PushVideoProfile>() {
        @Override
        public PushVideoProfile createFromParcel(Parcel in) {
            return new PushVideoProfile(in);
        }

        @Override
        public PushVideoProfile[] newArray(int size) {
            return new PushVideoProfile[size];
        }
    };

    public String getAliEnum() {
        return mAliEnum;
    }

    public int getBrinit() {
        return mBrinit;
    }

    public int getBrmax() {
        return mBrmax;
    }

    public int getBrmin() {
        return mBrmin;
    }

    public int getFps() {
        return mFps;
    }

    public int getGop() {
        return mGop;
    }

    public int getSize() {
        return mSize;
    }

    public void setAliEnum(String aliEnum) {
        mAliEnum = aliEnum;
    }

    public void setBrinit(int brinit) {
        mBrinit = brinit;
    }

    public void setBrmax(int brmax) {
        mBrmax = brmax;
    }

    public void setBrmin(int brmin) {
        mBrmin = brmin;
    }

    public void setFps(int fps) {
        mFps = fps;
    }

    public void setGop(int gop) {
        mGop = gop;
    }

    public void setSize(int size) {
        mSize = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout the Parcel constructor expects: size, fps, the three
        // bitrates, gop, then the string.
        dest.writeInt(mSize);
        dest.writeInt(mFps);
        dest.writeInt(mBrinit);
        dest.writeInt(mBrmin);
        dest.writeInt(mBrmax);
        dest.writeInt(mGop);
        dest.writeString(mAliEnum);
    }
}
