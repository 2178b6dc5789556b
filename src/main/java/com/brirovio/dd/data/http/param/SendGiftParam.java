/*
 * Gift-sending body for a live: gift, live and target ids, an optional loop id, a count, a
 * category and optional extra JSON.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SendGiftParam {
    @SerializedName("gid")
    private long    mGid;               //礼物id
    @SerializedName("lid")
    private long    mLid;               //直播中间id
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
     * Leaves mExtJson null; the category arrives as an int and is widened to long, so 3 becomes
     * 3L.
     */
    public SendGiftParam(long gid, long lid, long tid, Long loopId, long count, int category) {
        mGid = gid;
        mLid = lid;
        mTid = tid;
        mLoopId = loopId;
        mCount = count;
        mCategoryId = category;
    }

    /**
     * Same as the constructor above, but it also stores extJson, a string passed through as is and
     * never parsed.
     */
    public SendGiftParam(long gid, long lid, long tid, Long loopId, long count, int category, String extJson) {
        mGid = gid;
        mLid = lid;
        mTid = tid;
        mLoopId = loopId;
        mCount = count;
        mCategoryId = category;
        mExtJson = extJson;
    }
}
