/*
 * Paged keyword search: offset, limit and keyword are copied as given, and a null keyword stays
 * null.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SearchParam {
    @SerializedName("offset")
    private int mOffset;
    @SerializedName("limit")
    private int mLimit;
    @SerializedName("keyword")
    private String mKeyword;

    public SearchParam(int offset, int limit, String keyword) {
        mOffset = offset;
        mLimit = limit;
        mKeyword = keyword;
    }
}
