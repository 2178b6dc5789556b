/*
 * Sends a single live id under the key lid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class PkParam {
    @SerializedName("lid")
    private long mLiveId;

    public PkParam(long liveId) {
        mLiveId = liveId;
    }
}
