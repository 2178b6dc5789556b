/*
 * Carries an integer item code, a multiple count and a trade unit string. All are fixed at
 * construction and serialized under code, multiple and tradeUnit.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class DressBuyParam {
    @SerializedName(value = "code")
    private int mCode;
    @SerializedName(value = "multiple")
    private int mMultiple;
    @SerializedName(value = "tradeUnit")
    private String mTradeUnit;

    public DressBuyParam(int code, int multiple, String tradeUnit) {
        mCode = code;
        mMultiple = multiple;
        mTradeUnit = tradeUnit;
    }
}
