/*
 * Sends a live id under lid and a guest user id under tid. Note that the field name mGuestUid
 * differs from its tid key.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class HostHelloParam {
    @SerializedName(value = "lid")
    private long mLiveId;
    @SerializedName(value = "tid")
    private long mGuestUid;

    public HostHelloParam(long liveId, long guestUid) {
        mLiveId = liveId;
        mGuestUid = guestUid;
    }
}
