/*
 * Sends a live id with a passphrase. The pwd argument is serialized under the key passphrase.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class EntryTicketLiveParam {

    @SerializedName(value = "lid")
    private long mLiveId;

    @SerializedName(value = "passphrase")
    private String mPwd;

    public EntryTicketLiveParam(long liveId, String pwd) {
        mLiveId = liveId;
        mPwd = pwd;
    }
}
