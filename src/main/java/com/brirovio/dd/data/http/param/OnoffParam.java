/*
 * Holds one boolean switch sent under onoff; OnoffIdParam extends it.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class OnoffParam {
    @SerializedName("onoff")
    private boolean mOnoff;

    public OnoffParam(boolean onoff) {
        mOnoff = onoff;
    }
}
