/*
 * Wraps one public int sent by Gson under the callId key.
 */
package com.brirovio.dd.data.http.param.call;

import com.google.gson.annotations.SerializedName;

public class CallParam {
    @SerializedName("callId")
    public int callId;

    public CallParam(int callId) {
        this.callId = callId;
    }
}
