/*
 * Sends only a country code and a phone number, under the same keys as the login params, along
 * with the CheckInfoParam fields.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SMSParam extends CheckInfoParam {
    @SerializedName("contryCode")
    private String mCountryCode;
    @SerializedName("phoneNumber")
    private String mPhone;

    public SMSParam(String countryCode, String phone) {
        mCountryCode = countryCode;
        mPhone = phone;
    }
}
