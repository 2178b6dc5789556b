/*
 * Carries the request body for sending a red pack, which Gson serializes under the annotated JSON
 * keys.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SendRedPackParam {

    /**
     * The id field goes out under the key liveUserId, not id.
     */
    @SerializedName("liveUserId")
    private long id;
    @SerializedName("type")
    private String type;
    @SerializedName("amount")
    private long amount;
    @SerializedName("count")
    private long count;

    public SendRedPackParam(long id, String type, long amount, long count) {
        this.id = id;
        this.type = type;
        this.amount = amount;
        this.count = count;
    }
}
