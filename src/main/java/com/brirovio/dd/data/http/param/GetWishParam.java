/*
 * Holds a live id and a user id as boxed Longs, sent as lid and tid, so either can be null.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class GetWishParam {

    public GetWishParam(Long mLiveId, Long mUId) {
        this.mLiveId = mLiveId;
        this.mUId = mUId;
    }

    @SerializedName(value = "lid")
    private Long mLiveId;
    @SerializedName(value = "tid")
    private Long mUId;

}
