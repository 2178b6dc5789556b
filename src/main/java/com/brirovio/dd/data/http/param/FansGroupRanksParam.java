/*
 * Adds a public fansId field to the offset and limit fields inherited from PageParam.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class FansGroupRanksParam extends PageParam {

    @SerializedName(value = "fansId")
    public long fansId;

    public FansGroupRanksParam(int offset, int limit, long fansId) {
        super(offset, limit);
        this.fansId = fansId;
    }
}
