/*
 * Sends a country code and phone number. The key is spelled contryCode on the wire, so changing
 * the annotation changes what the server receives.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class CheckRegisterParam {
    @SerializedName(value = "contryCode")
    private String mCountryCode;

    @SerializedName(value = "phoneNumber")
    private String mPhone;

    public CheckRegisterParam(String countryCode, String phone) {
        mCountryCode = countryCode;
        mPhone = phone;
    }

}
