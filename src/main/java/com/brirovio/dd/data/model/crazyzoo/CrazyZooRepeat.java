/*
 * Gson-mapped result pairing a long balance with a GiftInfo list from key giftInfos.
 */
package com.brirovio.dd.data.model.crazyzoo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrazyZooRepeat {

    @SerializedName("balance")
    public long balance;

    @SerializedName("giftInfos")
    public List<GiftInfo> giftInfos;
}
