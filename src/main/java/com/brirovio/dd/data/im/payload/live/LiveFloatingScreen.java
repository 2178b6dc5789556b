/*
 * Describes an animation drawn over the live screen: its width and height, an animation file, a
 * list of LiveSuperLuckEffect parameters, an i18n string with a string map, a jump URL and a
 * version. Gson fills it from JSON, and it also travels through a Parcel. The Parcel constructor
 * and writeToParcel keep one field order, with the map last on both sides.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveFloatingScreen implements Parcelable {
    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;

    @SerializedName("animationFile")
    private String mAnimationFile;

    /**
     * The JSON key animationParams maps to the effect list.
     */
    @SerializedName("animationParams")
    private List<LiveSuperLuckEffect> mEffects;

    @SerializedName("i18n")
    private String mI18n;

    @SerializedName("i18nData")
    private Map<String, String> mI18nData;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    @SerializedName("version")
    private int mVersion;

    /**
     * Reads width, height, file, effects, i18n, jump URL, version and then the map, matching the
     * order in writeToParcel.
     */
    protected LiveFloatingScreen(Parcel in) {
        mWidth = in.readInt();
        mHeight = in.readInt();
        mAnimationFile = in.readString();
        // createTypedArrayList builds each element with LiveSuperLuckEffect.CREATOR and returns
        // null when a null list was written.
        mEffects = in.createTypedArrayList(LiveSuperLuckEffect.CREATOR);
        mI18n = in.readString();
        mJumpUrl = in.readString();
        mVersion = in.readInt();
        // readMap fills an existing map, so one has to be there first
        mI18nData = new HashMap<>();
        // Because the map is created just above, a copy rebuilt from a Parcel always has a
        // non-null mI18nData, even where the Gson-filled original had none.
        in.readMap(mI18nData, getClass().getClassLoader());
    }

    public static final Creator<LiveFloatingScreen> CREATOR = new Creator<LiveFloatingScreen>() {
        @Override
        public LiveFloatingScreen createFromParcel(Parcel in) {
            return new LiveFloatingScreen(in);
        }

        @Override
        public LiveFloatingScreen[] newArray(int size) {
            return new LiveFloatingScreen[size];
        }
    };

    public String getAnimationFile() {
        return mAnimationFile;
    }

    public List<LiveSuperLuckEffect> getEffects() {
        return mEffects;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getI18n() {
        return mI18n;
    }

    public Map<String, String> getI18nData() {
        return mI18nData;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public int getVersion() {
        return mVersion;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setAnimationFile(String animationFile) {
        this.mAnimationFile = animationFile;
    }

    public void setEffects(List<LiveSuperLuckEffect> effects) {
        this.mEffects = effects;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setI18n(String i18n) {
        this.mI18n = i18n;
    }

    public void setI18nData(Map<String, String> i18nData) {
        this.mI18nData = i18nData;
    }

    public void setJumpUrl(String jumpUrl) {
        this.mJumpUrl = jumpUrl;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * Public no-arg constructor; it leaves the list and the map null until Gson or the setters
     * fill them.
     */
    public LiveFloatingScreen() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeString(mAnimationFile);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null.
        dest.writeTypedList(mEffects);
        dest.writeString(mI18n);
        dest.writeString(mJumpUrl);
        dest.writeInt(mVersion);
        // writeMap writes each key and value with writeValue. It comes last to match the read
        // order.
        dest.writeMap(mI18nData);
    }
}
