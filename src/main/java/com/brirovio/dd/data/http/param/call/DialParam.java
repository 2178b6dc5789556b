/*
 * Wraps one public long sent by Gson under the tid key.
 */
package com.brirovio.dd.data.http.param.call;

import com.google.gson.annotations.SerializedName;

public class DialParam {
    @SerializedName("tid")
    public long tid;

    public DialParam(long tid) {
        this.tid = tid;
    }
}
