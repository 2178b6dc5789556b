/*
 * Holds a gid, a target user id tid, and offset and limit paging values. The constructor takes
 * offset before limit, matching the field order.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * gift pavilion rank
 *
 */

public class GiftPavilionRankParam {
    @SerializedName(value = "gid")
    private long gid;
    @SerializedName(value = "tid")
    private long tid;
    @SerializedName(value = "offset")
    private int offset;
    @SerializedName(value = "limit")
    private int limit;

    public GiftPavilionRankParam(long gid, long tid, int offset, int limit) {
        this.gid = gid;
        this.tid = tid;
        this.offset = offset;
        this.limit = limit;
    }
}
