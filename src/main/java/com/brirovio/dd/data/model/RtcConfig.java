/*
 * Parcelable Gson model for an RTC session setup: app id, channel, token and username, all
 * strings. writeToParcel writes them in that order, and the Parcel constructor reads them back the
 * same way. Swapping any two would swap their values on the receiving side.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RtcConfig implements Parcelable {

    @SerializedName("appid")
    private String mAppId;

    @SerializedName("channel")
    private String mChannel;

    @SerializedName("token")
    private String mToken;

    @SerializedName("username")
    private String mUsername;


    /**
     * Any of the strings may be null, because writeString and readString carry null through.
     */
    protected RtcConfig(Parcel in) {
        mAppId = in.readString();
        mChannel = in.readString();
        mToken = in.readString();
        mUsername = in.readString();
    }

    public static final Creator<RtcConfig> CREATOR = new Creator<RtcConfig>() {
        @Override
        public RtcConfig createFromParcel(Parcel in) {
            return new RtcConfig(in);
        }

        @Override
        public RtcConfig[] newArray(int size) {
            return new RtcConfig[size];
        }
    };

    public String getAppId() {
        return mAppId;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getToken() {
        return mToken;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel layout that the Parcel constructor depends on.
        dest.writeString(mAppId);
        dest.writeString(mChannel);
        dest.writeString(mToken);
        dest.writeString(mUsername);
    }
}
