/*
 * Gson model with public fields. Two JSON keys differ from the field names: targetUser fills user
 * and the channel token key fills rtcConfig.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class HeloData {
    @SerializedName("targetUser")
    public UserInfo user;
    @SerializedName("callId")
    public int callId;
    @SerializedName("agoraChannelToken")
    public RtcConfig rtcConfig;
    @SerializedName("freeInfo")
    public FreeInfo mFreeInfo;
    @SerializedName("selfSendGift")
    public boolean mSelfSendGift;
}
