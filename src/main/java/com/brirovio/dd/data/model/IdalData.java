/*
 * Holds call data received as JSON and passed on as a Parcelable. Gson writes straight into the
 * public fields, and several keys differ from the field names: "agoraChannelToken" fills
 * rtcConfig, "ticketPriceInPeriod" fills price and "targetUser" fills user.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IdalData implements Parcelable {

    @SerializedName("agoraChannelToken")
    public RtcConfig rtcConfig;
    @SerializedName("callId")
    public int callId;
    @SerializedName("ticketPriceInPeriod")
    public int price;
    @SerializedName("targetUser")
    public UserInfo user;
    @SerializedName("videoProfile")
    public PushVideoProfile videoProfile;

    /**
     * Reads rtcConfig, callId, price, user and videoProfile in the order writeToParcel writes
     * them. RtcConfig, UserInfo and PushVideoProfile are nested parcelables, so each must
     * implement Parcelable.
     */
    protected IdalData(Parcel in) {
        rtcConfig = in.readParcelable(RtcConfig.class.getClassLoader());
        callId = in.readInt();
        price = in.readInt();
        user = in.readParcelable(UserInfo.class.getClassLoader());
        videoProfile = in.readParcelable(PushVideoProfile.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(rtcConfig, flags);
        dest.writeInt(callId);
        dest.writeInt(price);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(videoProfile, flags);
    }

    public static final Creator<IdalData> CREATOR = new Creator<IdalData>() {
        @Override
        public IdalData createFromParcel(Parcel in) {
            return new IdalData(in);
        }

        @Override
        public IdalData[] newArray(int size) {
            return new IdalData[size];
        }
    };
}
