/*
 * Identifies a user by tid within a live room given by lid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 禁言参数
 *
 */

public class ForbidParam {
    @SerializedName(value = "lid")
    private long mLiveId;
    @SerializedName(value = "tid")
    private long mTid;

    public ForbidParam(long liveId, long tid) {
        mLiveId = liveId;
        mTid = tid;
    }

}
