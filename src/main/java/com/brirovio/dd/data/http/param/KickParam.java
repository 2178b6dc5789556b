/*
 * Pairs a live id, sent as lid, with a target id, sent as tid, for Gson to serialize as a request
 * body.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class KickParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("tid")
    private long mTid;

    public KickParam(long liveId, long tid) {
        mLiveId = liveId;
        mTid = tid;
    }
}
