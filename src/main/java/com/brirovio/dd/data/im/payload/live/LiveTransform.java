/*
 * Holds the new living id carried by a live-transform message. It can be read from "livingId" by
 * Gson or built directly through the constructor, and it is read-only once created.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveTransform {
    @SerializedName("livingId")
    private long mNewLivingId;

    public LiveTransform(long newLivingId) {
        mNewLivingId = newLivingId;
    }

    public long getNewLivingId() {
        return mNewLivingId;
    }
}
