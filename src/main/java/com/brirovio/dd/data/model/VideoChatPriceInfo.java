/*
 * Holds public price and lock fields that Gson fills from the keys "price" and "lock".
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class VideoChatPriceInfo {
    @SerializedName("price")
    public long price;
    @SerializedName("lock")
    public boolean lock;
}
