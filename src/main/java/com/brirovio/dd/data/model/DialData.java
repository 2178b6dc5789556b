/*
 * Gson-mapped call setup: a numeric call id, RTC settings read from the "channelToken" key, and a
 * price; the constructor also builds one directly.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class DialData {

    @SerializedName("callId")
    public int callId;

    @SerializedName("channelToken")
    public RtcConfig rtcConfig;

    @SerializedName("price")
    public long price;

    public DialData(int callId, RtcConfig rtcConfig, long price) {
        this.callId = callId;
        this.rtcConfig = rtcConfig;
        this.price = price;
    }
}
