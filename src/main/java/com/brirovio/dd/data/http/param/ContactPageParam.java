/*
 * Pages through entries for a target user id sent as tid, with offset and limit paging values.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class ContactPageParam {
    @SerializedName(value = "tid")
    private long mTid;

    @SerializedName(value = "offset")
    private int mOffset;

    @SerializedName(value = "limit")
    private int mLimit;

    public ContactPageParam(long tid, int offset, int limit) {
        mTid = tid;
        mOffset = offset;
        mLimit = limit;
    }
}
