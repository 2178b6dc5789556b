/*
 * Gson model for red packet pricing: three lists of RedPackPriceInfo options under list, full and
 * normal, plus a balance held as a long.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedPackPrice {

    @SerializedName("list")
    public List<RedPackPriceInfo> list;

    @SerializedName("full")
    public List<RedPackPriceInfo> full;

    @SerializedName("normal")
    public List<RedPackPriceInfo> normal;

    @SerializedName("balance")
    public long balance;
}
