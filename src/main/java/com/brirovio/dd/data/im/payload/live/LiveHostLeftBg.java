/*
 * LiveHostLeftBg links a user id to a left-background URL. It can be built directly, filled by
 * Gson from "userId" and "leftBgUrl", or rebuilt from a Parcel. Parceling writes the user id first
 * and the URL second.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveHostLeftBg implements Parcelable {

    public static final Creator<LiveHostLeftBg> CREATOR = new Creator<LiveHostLeftBg>() {
        @Override
        public LiveHostLeftBg createFromParcel(Parcel in) {
            return new LiveHostLeftBg(in);
        }

        @Override
        public LiveHostLeftBg[] newArray(int size) {
            return new LiveHostLeftBg[size];
        }
    };

    @SerializedName("leftBgUrl")
    private String mLeftBgUrl;
    @SerializedName("userId")
    private long mUserId;

    /**
     * The second parameter, named result, becomes the background URL.
     */
    public LiveHostLeftBg(long uid, String result) {
        mUserId = uid;
        mLeftBgUrl = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Accessors spell the field as "LeftBgurl"; callers must use that spelling.
     */
    public String getLeftBgurl() {
        return mLeftBgUrl;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setLeftBgurl(String leftBgurl) {
        mLeftBgUrl = leftBgurl;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    /**
     * Writes the long before the string; the Parcel constructor reads them in the same order, and
     * the two must stay matched.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUserId);
        dest.writeString(mLeftBgUrl);
    }

    protected LiveHostLeftBg(Parcel in) {
        mUserId = in.readLong();
        mLeftBgUrl = in.readString();
    }
}
