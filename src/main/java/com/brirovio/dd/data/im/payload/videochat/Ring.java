/*
 * Gson target for a ringing call message, carrying action, text and state strings, the call id,
 * the other side as a LiveUser, a price and an income figure.
 */
package com.brirovio.dd.data.im.payload.videochat;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.im.payload.live.LiveUser;

public class Ring {

    @SerializedName("action")
    public String action;
    @SerializedName("text")
    public String text;
    @SerializedName("callId")
    public int callId;
    @SerializedName("user")
    public LiveUser user;
    @SerializedName("price")
    public long price;
    @SerializedName("me1v1Income")
    public long me1v1Income;
    @SerializedName("textIn")
    public String textIn;
    @SerializedName("state")
    public String state;

    /**
     * dialUserId and idalUserId map two separate JSON keys, and Gson fills each one only when its
     * own key is present.
     */
    @SerializedName("dialUserId")
    public long dialUserId;
    @SerializedName("idalUserId")
    public long idalUserId;

}
