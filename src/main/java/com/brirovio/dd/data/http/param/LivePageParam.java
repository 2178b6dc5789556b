/*
 * Pages within one live: lid selects it, while offset and limit pass unchecked into the JSON body.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class LivePageParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("offset")
    private int mOffset;
    @SerializedName("limit")
    private int mLimit;

    public LivePageParam(long liveId, int offset, int limit) {
        mLiveId = liveId;
        mOffset = offset;
        mLimit = limit;
    }
}
