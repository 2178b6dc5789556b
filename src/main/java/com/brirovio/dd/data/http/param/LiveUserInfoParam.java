/*
 * Sends a live id as lid and a user id as tid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class LiveUserInfoParam {

    @SerializedName("lid")
    private long mLiveId;

    /**
     * The field holds a user id but is written under the key tid.
     */
    @SerializedName("tid")
    private long mUid;

    public LiveUserInfoParam(long liveId, long uid) {
        this.mLiveId = liveId;
        this.mUid = uid;
    }
}
