/*
 * Holds offset, limit and a live id. The constructor takes offset first, then limit, then the live
 * id sent as lid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 直播结束观众列表请求参数
 *
 */

public class HostLiveFinishUser {
    @SerializedName(value = "offset")
    private int mOffset;
    @SerializedName(value = "limit")
    private int mLimit;
    @SerializedName(value = "lid")
    private long mLiveId;

    public HostLiveFinishUser(int offset, int limit, long liveId) {
        mOffset = offset;
        mLimit = limit;
        mLiveId = liveId;
    }
}
