/*
 * Same shape as KickParam: a live id sent as lid and a target id sent as tid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class LiveTargetUserParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("tid")
    private long mTid;

    public LiveTargetUserParam(long liveId, long tid) {
        mLiveId = liveId;
        mTid = tid;
    }
}
