/*
 * Holds the single "canRecord" flag read from a live message. It defaults to false when the key is
 * absent.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveRecord {
    @SerializedName("canRecord")
    private boolean canRecord;

    public boolean isCanRecord() {
        return canRecord;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }
}
