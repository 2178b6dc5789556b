/*
 * Holds a countdown message whose pk id and remaining seconds Gson fills from the keys pkId and
 * countdownSeconds; unlike the board and invitation classes, it has no Parcel support.
 */
package com.brirovio.dd.data.im.payload.pk;

import com.google.gson.annotations.SerializedName;

/**
 * PkCountdown message
 * <br/>
 * Data class for pkCountdown message.
 */
public class PkCountdown {

    @SerializedName("pkId")
    private long mPkId;

    @SerializedName("countdownSeconds")
    private int mCountdown;

    public int getCountdown() {
        return mCountdown;
    }

    public long getPkId() {
        return mPkId;
    }

    public void setCountdown(int countdown) {
        mCountdown = countdown;
    }

    public void setPkId(long pkId) {
        mPkId = pkId;
    }
}
