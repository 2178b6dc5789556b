/*
 * Gson payload carrying two int counters, read from the JSON keys connecting and waiting.
 */
package com.brirovio.dd.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

public class GuestLiveCount {
    /**
     * Both counts default to 0 when their key is missing, so a missing field can't be told apart
     * from a real zero.
     */
    @SerializedName("connecting")
    private int mConnectingCount;

    @SerializedName("waiting")
    private int mWaitingCount;

    public int getConnectingCount() {
        return mConnectingCount;
    }

    public int getWaitingCount() {
        return mWaitingCount;
    }

    public void setConnectingCount(int connectingCount) {
        mConnectingCount = connectingCount;
    }

    public void setWaitingCount(int waitingCount) {
        mWaitingCount = waitingCount;
    }
}
