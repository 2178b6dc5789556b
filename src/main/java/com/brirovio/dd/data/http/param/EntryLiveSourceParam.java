/*
 * Sends a live id under lid together with a free-form source string.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class EntryLiveSourceParam {
    @SerializedName(value = "lid")
    private long mLiveId;

    @SerializedName(value = "source")
    private String mSource;

    public EntryLiveSourceParam(long liveId, String source) {
        mLiveId = liveId;
        mSource = source;
    }
}
