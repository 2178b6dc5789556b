/*
 * Request body carrying a code and an optional multiple.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class StoreCodeParam {

    @SerializedName("code")
    private int mCode;
    @SerializedName("multiple")
    private int mMultiple;

    /**
     * Leaves mMultiple at the int default 0, so Gson still writes multiple as 0.
     */
    public StoreCodeParam(int code) {
        this.mCode = code;
    }

    public StoreCodeParam(int code, int multiple) {
        this.mCode = code;
        this.mMultiple = multiple;
    }
}
