/*
 * Sends a live id, a target id and the secret1v1 flag; LiveOnParam uses the same secret1v1 key.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class ReportWatchTimeParam {

    @SerializedName("lid")
    private long mLiveId;

    @SerializedName("tid")
    private long mTid;

    @SerializedName("secret1v1")
    private boolean mSecret1v1;

    public ReportWatchTimeParam(long liveId, long tid, boolean secret1v1) {
        mLiveId = liveId;
        mTid = tid;
        mSecret1v1 = secret1v1;
    }
}
