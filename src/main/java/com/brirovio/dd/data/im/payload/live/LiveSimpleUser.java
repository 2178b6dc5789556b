/*
 * Holds a lightweight user record (id, avatar, headwear, mystery flag and VIP level) read from
 * JSON by Gson and passable through an Android Parcel. writeToParcel and the Parcel constructor
 * must agree field by field on order and type. The public no-argument constructor leaves every
 * field at its Java default until Gson or the setters fill it.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.Vip;

public class LiveSimpleUser implements Parcelable {

    @SerializedName("uid")
    private long mUid;
    @SerializedName("head")
    private String mAvatar;
    @SerializedName("headBox")
    private String mHeadwear;
    @SerializedName("isMystery")
    private boolean mIsMystery;
    /**
     * Bound to the "vipLevel" key and typed as Vip.Level, so Gson maps the JSON value onto that
     * type.
     */
    @SerializedName("vipLevel")
    private Vip.Level mVipLevel;

    public LiveSimpleUser() {
    }

    public long getUid() {
        return mUid;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public boolean isMystery() {
        return mIsMystery;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setHeadwear(String headwear) {
        mHeadwear = headwear;
    }

    public void setMystery(boolean mystery) {
        mIsMystery = mystery;
    }

    public Vip.Level getVipLevel() {
        return mVipLevel;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        mVipLevel = vipLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uid, avatar, headwear and the mystery flag, in the same sequence the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUid);
        dest.writeString(mAvatar);
        dest.writeString(mHeadwear);
        // The boolean travels as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (mIsMystery ? 1 : 0));
    }

    /**
     * Mirrors writeToParcel: readLong, then two readString calls, then readByte. Changing the
     * write order without changing this order corrupts every later field.
     */
    protected LiveSimpleUser(Parcel in) {
        mUid = in.readLong();
        mAvatar = in.readString();
        mHeadwear = in.readString();
        mIsMystery = in.readByte() != 0;
    }

    public static final Creator<LiveSimpleUser> CREATOR = new Creator<LiveSimpleUser>() {
        @Override
        public LiveSimpleUser createFromParcel(Parcel in) {
            return new LiveSimpleUser(in);
        }

        @Override
        public LiveSimpleUser[] newArray(int size) {
            return new LiveSimpleUser[size];
        }
    };
}
