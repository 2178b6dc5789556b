/*
 * Holds one perk of a noble tier: a Type tag, display name, icon resource id, description and an
 * enabled flag. It can be passed between Android components as a Parcelable, which is how Noble
 * carries its perk list.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NobleEquity implements Parcelable {
    public enum Type {
        LOGO,
        GIFT,
        HEADWARE,
        FORWARD,
        GOLDBEAN,
        BUBBLE,
        ENTRY,
        BULLET,
        BULLET_SKIN,
        GUEST,
        PROFILE_SKIN,
        SL_UP,
        CAR,
        FF_TOP,
        SERVICE,
        KICK,
        MYSTERY,
        MAIN_ENTRY,
        CUSTOMER_TITLE,
        BRIGHT


    }
    private Type mId;

    public NobleEquity(Type id, String name, int icon, String desc) {
        // The four-argument form marks the perk enabled by passing true to the full constructor.
        this(id, name, icon, desc, true);
    }

    public NobleEquity(Type id, String name, int icon, String desc, boolean enable) {
        mId = id;
        mName = name;
        mIcon = icon;
        mDesc = desc;
        mEnable = enable;
    }




    public String getDesc() {
        return mDesc;
    }

    public int getIcon() {
        return mIcon;
    }

    public Type getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setId(Type id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    private String mName;
    private int mIcon;
    private String mDesc;
    private boolean mEnable;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeInt(this.mIcon);
        dest.writeString(this.mDesc);
        // Enabled becomes byte 1 and disabled byte 0, and reading treats any non-zero byte as
        // true.
        dest.writeByte(this.mEnable ? (byte) 1 : (byte) 0);
    }

    /**
     * Reached through CREATOR.createFromParcel when a parcel is turned back into an object.
     */
    protected NobleEquity(Parcel in) {
        this.mName = in.readString();
        this.mIcon = in.readInt();
        this.mDesc = in.readString();
        this.mEnable = in.readByte() != 0;
    }

    public static final Creator<NobleEquity> CREATOR = new Creator<NobleEquity>() {
        @Override
        public NobleEquity createFromParcel(Parcel source) {
            return new NobleEquity(source);
        }

        @Override
        public NobleEquity[] newArray(int size) {
            return new NobleEquity[size];
        }
    };
}
