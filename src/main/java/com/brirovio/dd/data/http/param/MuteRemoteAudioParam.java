/*
 * Sends a shut flag together with a target id, tid; the flag is passed through exactly as given.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class MuteRemoteAudioParam {
    @SerializedName("shut")
    private boolean mShut;
    @SerializedName("tid")
    private long    mTid;

    public MuteRemoteAudioParam(boolean shut, long tid) {
        mShut = shut;
        mTid = tid;
    }
}
