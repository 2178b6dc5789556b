/*
 * Sends a target user id under tid with an integer count, both fixed at construction.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class FreeGiftChangeParam {
    @SerializedName(value = "tid")
    private long mTid;

    @SerializedName(value = "count")
    private int mCount;


    public FreeGiftChangeParam(long tid, int count) {
        mTid = tid;
        mCount = count;
    }
}
