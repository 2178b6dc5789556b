/*
 * Plain paging request: offset and limit are sent as given, with no validation and no defaults.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class PageParam {
    @SerializedName("offset")
    private int mOffset;
    @SerializedName("limit")
    private int mLimit;

    public PageParam(int offset, int limit) {
        mOffset = offset;
        mLimit = limit;
    }
}
