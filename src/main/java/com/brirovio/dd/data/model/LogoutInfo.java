/*
 * Parcelable logout notice holding a type string, an expiry time and a content string. It is built
 * empty and filled through setters, or rebuilt from a Parcel. The nested Type enum lists AUTH, BAN
 * and KICK, but mType is a plain String, so nothing in this class ties the stored value to those
 * constants.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoutInfo implements Parcelable {

    public enum Type {
        AUTH,
        BAN,
        KICK
    }

    private String mType;
    private long mExpirtTime;
    private String mContent;

    /**
     * Reads type, content, then the expiry time, which is the order writeToParcel uses and not the
     * field declaration order.
     */
    protected LogoutInfo(Parcel in) {
        mType = in.readString();
        mContent = in.readString();
        mExpirtTime = in.readLong();
    }

    /**
     * Leaves both strings null and the time 0 until the setters run.
     */
    public LogoutInfo() {
    }

    public static final Creator<LogoutInfo> CREATOR = new Creator<LogoutInfo>() {
        @Override
        public LogoutInfo createFromParcel(Parcel in) {
            return new LogoutInfo(in);
        }

        @Override
        public LogoutInfo[] newArray(int size) {
            return new LogoutInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return mContent;
    }

    public long getExpirtTime() {
        return mExpirtTime;
    }

    public String getType() {
        return mType;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setExpirtTime(long expirtTime) {
        mExpirtTime = expirtTime;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Writes the two strings before the long; the Parcel constructor depends on exactly this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mContent);
        dest.writeLong(mExpirtTime);
    }
}
