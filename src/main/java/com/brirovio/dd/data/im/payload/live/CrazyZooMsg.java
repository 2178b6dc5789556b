/*
 * Gson payload with a LiveUser, a long amount and an int animationDuration, all held in public
 * fields.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class CrazyZooMsg {
    @SerializedName("user")
    public LiveUser user;

    @SerializedName("amount")
    public long amount;

    @SerializedName("animationDuration")
    public int animationDuration;
}
