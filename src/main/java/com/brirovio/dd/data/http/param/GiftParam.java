/*
 * Offers three constructors that fill different subsets of the live id, category, call id and
 * target user fields.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 礼物参数
 *
 */

public class GiftParam {
    @SerializedName(value = "lid")
    private Long mLiveId;
    @SerializedName(value = "categoryId")
    private int mCategoryId;
    @SerializedName(value = "callId")
    private Long mCallId;
    @SerializedName(value = "tid")
    private long mTid;

    /**
     * Leaves mCallId null and mTid at its default 0.
     */
    public GiftParam(Long liveId, int categoryId) {
        mLiveId = liveId;
        mCategoryId = categoryId;
    }

    public GiftParam(Long liveId, int categoryId, Long callId) {
        mLiveId = liveId;
        mCategoryId = categoryId;
        mCallId = callId;
    }

    /**
     * Unlike the other two, this overload takes the call id before the category id. It also sets
     * the target user id sent as tid.
     */
    public GiftParam(Long liveId, Long callId, int categoryId, long toTid) {
        mLiveId = liveId;
        mCallId = callId;
        mCategoryId = categoryId;
        mTid = toTid;
    }

}
