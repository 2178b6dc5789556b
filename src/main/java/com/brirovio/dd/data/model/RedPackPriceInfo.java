/*
 * Gson model for one price option with a count and an amount; select starts false until it is set.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class RedPackPriceInfo {

    @SerializedName("count")
    public long count;

    @SerializedName("amount")
    public long amount;

    public boolean select;
}
