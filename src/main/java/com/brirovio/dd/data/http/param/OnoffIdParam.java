/*
 * Adds a tid to OnoffParam, so Gson writes both onoff and tid in one body.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class OnoffIdParam extends OnoffParam {
    @SerializedName("tid")
    private long mUid;

    public OnoffIdParam(boolean onoff, long uid) {
        super(onoff);
        mUid = uid;
    }
}
