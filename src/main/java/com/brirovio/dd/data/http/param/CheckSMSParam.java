/*
 * Adds an SMS code to the same country code and phone pair as CheckRegisterParam. It keeps the
 * contryCode key spelling unchanged.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class CheckSMSParam {
    @SerializedName(value = "contryCode")
    private String mCountryCode;

    @SerializedName(value = "phoneNumber")
    private String mPhone;

    @SerializedName(value = "smsCode")
    private String mSMSCode;

    public CheckSMSParam(String countryCode, String phone, String smsCode) {
        mCountryCode = countryCode;
        mPhone = phone;
        mSMSCode = smsCode;
    }
}
