/*
 * Wraps one live id, serialized by Gson under the key lid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class CancelInvitationParam {
    @SerializedName("lid")
    private long mLiveId;

    public CancelInvitationParam(long liveId) {
        mLiveId = liveId;
    }
}
