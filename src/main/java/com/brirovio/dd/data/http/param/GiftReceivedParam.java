/*
 * Carries a target user id and paging values. The constructor order is tid, then limit, then
 * offset.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 收到礼物的分页请求参数
 *
 */

public class GiftReceivedParam {
    @SerializedName(value = "tid")
    private long mTid;
    @SerializedName(value = "limit")
    private int mLimit;
    @SerializedName(value = "offset")
    private int mOffset;

    public GiftReceivedParam(long tid, int limit, int offset) {
        mTid = tid;
        mLimit = limit;
        mOffset = offset;
    }
}
