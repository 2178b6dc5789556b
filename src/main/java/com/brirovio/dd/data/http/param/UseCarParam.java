/*
 * Request body sending a code and a boolean; the field mUse goes out under the JSON key onoff.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class UseCarParam {
    @SerializedName("code")
    private int mCode;
    @SerializedName("onoff")
    private boolean mUse;

    public UseCarParam(int code, boolean use) {
        this.mCode = code;
        this.mUse = use;
    }
}
