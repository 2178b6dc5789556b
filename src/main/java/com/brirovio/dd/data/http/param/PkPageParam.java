/*
 * Pages through results for one live id, optionally narrowed by a keyword.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class PkPageParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("offset")
    private int mOffset;
    @SerializedName("limit")
    private int mLimit;
    @SerializedName("keyword")
    private String mKeyword;

    /**
     * Without a keyword, mKeyword is set to an empty string rather than left null, so the keyword
     * key is still written.
     */
    public PkPageParam(long liveId, int offset, int limit) {
        mLiveId = liveId;
        mOffset = offset;
        mLimit = limit;
        mKeyword = "";
    }

    public PkPageParam(long liveId, int offset, int limit, String keyword) {
        mLiveId = liveId;
        mOffset = offset;
        mLimit = limit;
        mKeyword = keyword;
    }
}
