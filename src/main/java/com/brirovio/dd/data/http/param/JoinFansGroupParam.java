/*
 * Request body with three numeric ids, fansId, lid and callId, which Gson writes as JSON numbers;
 * the constructor sets all three and nothing changes them afterwards.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class JoinFansGroupParam {
    @SerializedName("fansId")
    private long fansId;

    @SerializedName("lid")
    private long lid;

    @SerializedName("callId")
    private long callId;

    public JoinFansGroupParam(long fansId, long lid, long callId) {
        this.fansId = fansId;
        this.lid = lid;
        this.callId = callId;
    }
}
