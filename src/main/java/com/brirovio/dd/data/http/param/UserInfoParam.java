/*
 * Request body with a long sent under tid and an optional string under pos.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class UserInfoParam {

    @SerializedName("tid")
    private long mUid;
    @SerializedName("pos")
    private String mPos;

    /**
     * Leaves mPos null for callers that have no pos value.
     */
    public UserInfoParam(long uid) {
        this.mUid = uid;
    }

    public UserInfoParam(long uid, String pos) {
        this.mUid = uid;
        this.mPos = pos;
    }
}
