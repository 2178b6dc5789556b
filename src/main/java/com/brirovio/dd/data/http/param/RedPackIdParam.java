/*
 * Adds a redPackId to the click, open and receive times inherited from RedPackParam.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class RedPackIdParam extends RedPackParam {

    @SerializedName("redPackId")
    public long redPackId;

    public RedPackIdParam(long redPackId) {
        this.redPackId = redPackId;
    }
}
