/*
 * Wraps one live id, sent under the key lid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class EntryLiveParam {
    @SerializedName(value = "lid")
    private long mLiveId;

    public EntryLiveParam(long liveId) {
        mLiveId = liveId;
    }
}
