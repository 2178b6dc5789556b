/*
 * Gift-sending body that carries a date string and a round number along with the gift id, live id,
 * target id, loop id and count.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SendCrazyGiftParam {
    @SerializedName("dateStr")
    private String mDateStr;
    @SerializedName("roundNum")
    private int    mRoundNum;
    @SerializedName("gid")
    private long   mGid;
    @SerializedName("lid")
    private long   mLid;
    @SerializedName("tid")
    private long   mTid;
    /**
     * Boxed Long, the only field here that can be null; with Gson's default settings a null loopId
     * is left out of the JSON.
     */
    @SerializedName("loopId")
    private Long   mLoopId;
    @SerializedName("count")
    private long   mCount;

    public SendCrazyGiftParam(String dateStr, int roundNum, long gid, long lid, long tid, Long loopId, long count) {
        mDateStr = dateStr;
        mRoundNum = roundNum;
        mGid = gid;
        mLid = lid;
        mTid = tid;
        mLoopId = loopId;
        mCount = count;
    }
}
