/*
 * Wraps a single country code string, serialized by Gson under countryCode.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class CountryCodeParam {
    @SerializedName(value = "countryCode")
    private String mCountryCode;


    public CountryCodeParam(String code) {
        mCountryCode = code;
    }
}
