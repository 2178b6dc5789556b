/*
 * Holds country code, phone number, SMS code and password for a password request, serialized by
 * Gson under the annotated keys.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SetPwdParam {

    /**
     * Gson writes this field under the key exactly as annotated, independent of the field name.
     */
    @SerializedName("contryCode")
    private String mCountryCode;
    @SerializedName("phoneNumber")
    private String mPhone;
    @SerializedName("smsCode")
    private String mSMSCode;
    @SerializedName("pwd")
    private String mPwd;

    public SetPwdParam(String countryCode, String phone, String smsCode, String pwd) {
        this.mCountryCode = countryCode;
        this.mPhone = phone;
        this.mSMSCode = smsCode;
        this.mPwd = pwd;
    }
}
