/*
 * Carries a month string with limit and offset paging values. The constructor takes limit before
 * offset, unlike the PageParam subclasses, which take offset first.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class BonusParam {
    @SerializedName("month")
    private String month;
    @SerializedName("limit")
    private int limit;
    @SerializedName("offset")
    private int offset;

    public BonusParam(String month,int limit, int offset) {
        this.month = month;
        this.limit = limit;
        this.offset = offset;
    }
}
