/*
 * Holds a push stream URL, an RTC push stream URL and a nested LiveEntryData. Gson decodes it from
 * JSON, and it also travels between Android components as a Parcelable. The constructor or Gson
 * sets the values once, and the class has no setters, so its fields cannot be changed through it
 * after creation.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveOnData implements Parcelable {

    /**
     * Android rebuilds instances through this creator, which hands the parcel to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<LiveOnData> CREATOR = new Parcelable.Creator<LiveOnData>() {
        @Override
        public LiveOnData createFromParcel(Parcel source) {
            return new LiveOnData(source);
        }

        @Override
        public LiveOnData[] newArray(int size) {
            return new LiveOnData[size];
        }
    };
    @SerializedName("liveEntryData")
    private LiveEntryData mEntryData;
    @SerializedName("publishStreamUrl")
    private String mPushStreamUrl;
    @SerializedName("agoraPublishStreamUrl")
    private String mRtcPushStreamUrl;

    public LiveOnData(String pushStreamUrl, LiveEntryData entryData, String rtcPushStreamUrl) {
        mPushStreamUrl = pushStreamUrl;
        mEntryData = entryData;
        mRtcPushStreamUrl = rtcPushStreamUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LiveEntryData getEntryData() {
        return mEntryData;
    }

    public String getPushStreamUrl() {
        return mPushStreamUrl;
    }

    public String getRtcPushStreamUrl() {
        return mRtcPushStreamUrl;
    }

    /**
     * Writes the two strings and then the nested parcelable. The Parcel constructor must read them
     * in this same order, or each field would receive another field's data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPushStreamUrl);
        dest.writeString(this.mRtcPushStreamUrl);
        dest.writeParcelable(this.mEntryData, flags);
    }

    protected LiveOnData(Parcel in) {
        this.mPushStreamUrl = in.readString();
        this.mRtcPushStreamUrl = in.readString();
        // Passing LiveEntryData's class loader lets the parcel resolve that class while
        // unmarshalling; an mEntryData written as null comes back as null.
        this.mEntryData = in.readParcelable(LiveEntryData.class.getClassLoader());
    }
}
