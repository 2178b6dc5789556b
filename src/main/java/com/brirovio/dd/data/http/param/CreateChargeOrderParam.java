/*
 * Sends a catalog code and a country code. The constructor's first argument becomes catalogCode
 * and the second countryCode.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class CreateChargeOrderParam {
    @SerializedName(value = "catalogCode")
    private String mCatalogCode;

    @SerializedName(value = "countryCode")
    private String mCountryCode;

    public CreateChargeOrderParam(String code, String countryCode) {
        mCatalogCode = code;
        mCountryCode = countryCode;
    }
}
