/*
 * Two constructors choose the query shape. One sets country and target user tid, the other sets
 * the caller's own id as selfUid. Both set period, limit and offset.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.RankPeriod;

/**
 * 查询礼物榜单请求参数。
 *
 */

public class GiftRankParam {
    @SerializedName(value = "selfUid")
    private Long mSelfId;
    @SerializedName(value = "tid")
    private Long mTid;
    @SerializedName(value = "period")
    private RankPeriod mPeriod;
    @SerializedName(value = "country")
    private String mCountry;
    @SerializedName(value = "limit")
    private int mLimit;
    @SerializedName(value = "offset")
    private int mOffset;

    /**
     * Leaves mSelfId null.
     */
    public GiftRankParam(String country, Long tid, RankPeriod period, int limit, int offset) {
        mCountry = country;
        mTid = tid;
        mPeriod = period;
        mLimit = limit;
        mOffset = offset;
    }

    /**
     * Leaves mCountry and mTid null, so selfUid is the only user key set.
     */
    public GiftRankParam(Long selfId, RankPeriod period, int limit, int offset) {
        mSelfId = selfId;
        mPeriod = period;
        mLimit = limit;
        mOffset = offset;
    }

}
