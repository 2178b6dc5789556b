/*
 * Carries a live id and a target id plus, depending on the constructor, either a pkId or a
 * uniqueMatchKey.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class PkTargetUserParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("tid")
    private long mTid;
    @SerializedName("pkId")
    private long mPid;
    @SerializedName("uniqueMatchKey")
    private String mUniqueMatchKey;

    /**
     * Leaves mPid at 0 and mUniqueMatchKey null.
     */
    public PkTargetUserParam(long liveId, long tid) {
        mLiveId = liveId;
        mTid = tid;
    }

    public PkTargetUserParam(long liveId, long tid, long pid) {
        mLiveId = liveId;
        mTid = tid;
        mPid = pid;
    }

    /**
     * Sets the match key but leaves mPid at 0; no constructor sets both of them.
     */
    public PkTargetUserParam(long liveId, long tid, String key) {
        mLiveId = liveId;
        mTid = tid;
        mUniqueMatchKey = key;
    }
}
