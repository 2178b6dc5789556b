/*
 * User record that Gson fills from JSON and that also travels between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle fields in the same order: uid,
 * name, avatar, video flag, noble level, mystery flag. Changing one side without the other shifts
 * every later field.
 */
package com.brirovio.dd.data.im.payload.guestlive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.Vip;

public class GuestLiveUser implements Parcelable {

    @SerializedName("uid")
    private long mUid;

    @SerializedName("name")
    private String mUsername;

    /**
     * Here the JSON key head holds the avatar string, while GuestLiveHello uses the same key for a
     * whole user object.
     */
    @SerializedName("head")
    private String mAvatar;

    @SerializedName("video")
    private boolean mVideo;

    @SerializedName("nobleLevel")
    private String mNobleLevel;

    @SerializedName("isMystery")
    private boolean mIsMystery;

    @SerializedName("vipLevel")
    private Vip.Level mVipLevel;



    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans come back from single
     * bytes, and any non-zero byte means true.
     */
    protected GuestLiveUser(Parcel in) {
        mUid = in.readLong();
        mUsername = in.readString();
        mAvatar = in.readString();
        mVideo = in.readByte() != 0;
        mNobleLevel = in.readString();
        mIsMystery = in.readByte() != 0;
    }

    /**
     * Used by the Android Parcel machinery to rebuild single instances and arrays. newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<GuestLiveUser> CREATOR = new Creator<GuestLiveUser>() {
        @Override
        public GuestLiveUser createFromParcel(Parcel in) {
            return new GuestLiveUser(in);
        }

        @Override
        public GuestLiveUser[] newArray(int size) {
            return new GuestLiveUser[size];
        }
    };

    public String getAvatar() {
        return mAvatar;
    }

    public String getNobleLevel() {
        return mNobleLevel;
    }

    public long getUid() {
        return mUid;
    }

    public String getUsername() {
        return mUsername;
    }

    public boolean isMystery() {
        return mIsMystery;
    }

    public boolean isVideo() {
        return mVideo;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setMystery(boolean mystery) {
        mIsMystery = mystery;
    }

    public void setNobleLevel(String nobleLevel) {
        mNobleLevel = nobleLevel;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    /**
     * Returns the same flag as isVideo().
     */
    public boolean video() {
        return mVideo;
    }

    public void setVideo(boolean video) {
        mVideo = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 or 0, to match the byte reads in the Parcel
     * constructor. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mUid);
        parcel.writeString(mUsername);
        parcel.writeString(mAvatar);
        parcel.writeByte((byte) (mVideo ? 1 : 0));
        parcel.writeString(mNobleLevel);
        parcel.writeByte((byte) (mIsMystery ? 1 : 0));
    }


    public Vip.Level getVipLevel() {
        return mVipLevel;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        this.mVipLevel = vipLevel;
    }


}
