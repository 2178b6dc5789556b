/*
 * Gson fills these public fields from a call balance reply, each read from the JSON key in its
 * annotation.
 */
package com.brirovio.dd.data.im.payload.videochat;

import com.google.gson.annotations.SerializedName;

/**
 * 通话 Balance 返回
 */
public class CallBalance {

    @SerializedName("quit")
    public boolean quit;
    @SerializedName("balance")
    public long balance;

    @SerializedName("price")
    public long price;

}
