/*
 * SMS login body: country code, phone number and the received code, plus the inherited
 * CheckInfoParam fields. It uses the same contryCode and phoneNumber keys as PwdLoginParam.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SMSLoginParam extends CheckInfoParam {
    @SerializedName("contryCode")
    private String mCountryCode;
    @SerializedName("phoneNumber")
    private String mPhone;
    @SerializedName("smsCode")
    private String mSMSCode;

    public SMSLoginParam(String countryCode, String phone, String sMSCode) {
        mCountryCode = countryCode;
        mPhone = phone;
        mSMSCode = sMSCode;
    }
}
