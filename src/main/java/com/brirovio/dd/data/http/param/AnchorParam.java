/*
 * Holds a single user id that Gson serializes under the key tid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class AnchorParam {
    @SerializedName(value = "tid")
    private long mTid;

    public AnchorParam(long uid) {
        mTid = uid;
    }
}
