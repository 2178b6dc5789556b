/*
 * Sends a live id under lid with a boolean incr flag. The constructor takes the flag first and the
 * id second.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class IncrParam {

    @SerializedName(value = "lid")
    private long lid;

    /**
     * 是否增值 true 是 false 否
     */
    @SerializedName(value = "incr")
    private boolean incr;

    public IncrParam(boolean incr, long lid) {
        this.incr = incr;
        this.lid = lid;
    }
}
