/*
 * Gson model holding a single amount as a long.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class RedPackRainOpen {

    @SerializedName("amount")
    public long amount;
}
