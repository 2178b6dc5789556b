/*
 * Request body that Gson serializes with lid, tid and onoff keys, filled once through the
 * constructor.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SetAdminParam {

    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("tid")
    private long mTid;
    /**
     * Sent as a JSON boolean under onoff.
     */
    @SerializedName("onoff")
    private boolean mOnoff;

    public SetAdminParam(long liveId, long tid, boolean onoff) {
        this.mLiveId = liveId;
        this.mTid = tid;
        this.mOnoff = onoff;
    }
}
