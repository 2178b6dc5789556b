/*
 * Sends a single live id under the key lid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class LiveParam {
    @SerializedName("lid")
    private long mLiveId;

    public LiveParam(long liveId) {
        mLiveId = liveId;
    }
}
