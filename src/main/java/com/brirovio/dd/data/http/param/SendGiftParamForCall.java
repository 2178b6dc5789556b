/*
 * Same fields as SendGiftParam, except that the body is keyed by callId instead of the live id
 * lid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SendGiftParamForCall {
    @SerializedName("gid")
    private long    mGid;               //礼物id
    @SerializedName("callId")
    private long    mCallId;
    @SerializedName("tid")
    private long    mTid;               //主播id
    @SerializedName("loopId")
    private Long    mLoopId;            //礼物连发信息
    @SerializedName("count")
    private long    mCount;
    @SerializedName("categoryId")
    private long    mCategoryId;              //礼物种类id
    @SerializedName("extJson")
    private String  mExtJson;           //有些礼物的额外字段，比如红包

    /**
     * The only constructor requires an extJson argument, which may be null; the category is
     * widened from int to long.
     */
    public SendGiftParamForCall(long gid, long callId, long tid, Long loopId, long count, int category, String extJson) {
        mGid = gid;
        mCallId = callId;
        mTid = tid;
        mLoopId = loopId;
        mCount = count;
        mCategoryId = category;
        mExtJson = extJson;
    }
}
