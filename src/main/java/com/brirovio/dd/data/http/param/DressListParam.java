/*
 * Holds paging values and two string-list filters, one for quality and one for trade unit. The
 * lists are stored by reference, so mutating them after construction changes what is serialized
 * later.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DressListParam {
    @SerializedName(value = "limit")
    private int mLimit;

    @SerializedName(value = "offset")
    private int mOffset;

    @SerializedName(value = "quality")
    private List<String> mQuality;

    @SerializedName(value = "tradeUnit")
    private List<String> mTradeUnit;

    public DressListParam(int limit,
                          int offset,
                          List<String> quality,
                          List<String> tradeUnit) {
        mLimit = limit;
        mOffset = offset;
        mQuality = quality;
        mTradeUnit = tradeUnit;
    }
}
