/*
 * Gson model that groups a list of red packets, a flag for showing red packets, and the JSON rain
 * object as an RpRain.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedPackInfo {

    @SerializedName("redPackList")
    public List<RedPackList> redPackList;

    @SerializedName("showRedPack")
    public boolean showRedPack;

    @SerializedName("rain")
    public RpRain rpRain;
}
