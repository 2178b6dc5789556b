/*
 * Sends a target user id under tid and a loop id under loopId, both as primitive longs.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 使用免费礼物的参数
 *
 */

public class FreeGiftUseParam {
    @SerializedName(value = "tid")
    private long mTid;
    @SerializedName(value = "loopId")
    private long mLoopId;

    public FreeGiftUseParam(long tid, long loopId) {
        this.mTid = tid;
        this.mLoopId = loopId;
    }
}
