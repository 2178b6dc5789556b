/*
 * Unlike OnoffParam, this sends onoff as a string rather than a boolean.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class PkOnoffParam {
    @SerializedName("onoff")
    private String mOnoff;

    public PkOnoffParam(String onoff) {
        mOnoff = onoff;
    }
}
