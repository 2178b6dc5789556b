/*
 * Holds three timestamps, clickTime, openTime and receiveTime, which are set only through the
 * setters because the class declares no constructor.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class RedPackParam {
    /**
     * Each time stays 0 until its setter is called, and Gson sends 0 in that case.
     */
    @SerializedName("clickTime")
    private long clickTime;
    @SerializedName("openTime")
    private long openTime;
    @SerializedName("receiveTime")
    private long receiveTime;

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }
}
