/*
 * Changes the ticket price of a live; it is the only class here that sends the live id under
 * livingId rather than lid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SecretLiveChangeParam {

    @SerializedName("livingId")
    private long mLiveId;

    @SerializedName("ticketPrice")
    private int mTicketPrice;


    public SecretLiveChangeParam(long liveId, int ticketPrice) {
        mLiveId = liveId;
        mTicketPrice = ticketPrice;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public int getTicketPrice() {
        return mTicketPrice;
    }

    /**
     * The setters let a built instance be reused for another live or price before it is sent.
     */
    public void setLiveId(long liveId) {
        mLiveId = liveId;
    }

    public void setTicketPrice(int ticketPrice) {
        mTicketPrice = ticketPrice;
    }
}
