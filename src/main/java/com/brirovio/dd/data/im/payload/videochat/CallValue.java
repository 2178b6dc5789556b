/*
 * Gson target for a call's totals: the call id, gift and ticket score counts, and a min value.
 */
package com.brirovio.dd.data.im.payload.videochat;

import com.google.gson.annotations.SerializedName;

public class CallValue {

    @SerializedName("callId")
    public int callId;
    @SerializedName("giftScoreCount")
    public long giftScoreCount;
    @SerializedName("ticketScoreCount")
    public long ticketScoreCount;
    @SerializedName("min")
    public long min;

}
