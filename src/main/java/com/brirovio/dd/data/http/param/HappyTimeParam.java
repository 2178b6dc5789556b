/*
 * Sends a live id under livingId and an id under redpackId, both fixed at construction.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class HappyTimeParam {

    @SerializedName(value = "livingId")
    private long livingId;

    @SerializedName(value = "redpackId")
    private long redpackId;

    public HappyTimeParam(long id, long rpId) {
        livingId = id;
        redpackId = rpId;
    }
}
