/*
 * Sends a live id under lid and a boolean video flag under video.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class GuestLiveJoinParam {
    @SerializedName(value = "lid")
    private long mLiveId;

    @SerializedName(value = "video")
    private boolean mVideo;

    public GuestLiveJoinParam(long liveId, boolean video) {
        mLiveId = liveId;
        mVideo = video;
    }
}
