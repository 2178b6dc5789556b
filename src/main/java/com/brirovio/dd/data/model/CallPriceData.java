/*
 * Gson holder for a call price setting: the current price from myPrice, the price options, a
 * do-not-disturb flag and priceToScore.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallPriceData {
    @SerializedName("myPrice")
    public long price;
    @SerializedName("notDisturb")
    public boolean notDisturb;
    @SerializedName("prices")
    public List<Long> prices;
    @SerializedName("priceToScore")
    public long priceForMin;
}
