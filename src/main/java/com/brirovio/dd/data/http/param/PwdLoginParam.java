/*
 * Password login body: country code, phone number and password, sent alongside the fields
 * inherited from CheckInfoParam.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class PwdLoginParam extends CheckInfoParam {
    /**
     * SMSLoginParam and SMSParam send the country code under this same contryCode key.
     */
    @SerializedName("contryCode")
    private String mCountryCode;
    @SerializedName("phoneNumber")
    private String mPhone;
    @SerializedName("pwd")
    private String mPwd;

    public PwdLoginParam(String countryCode, String phone, String pwd) {
        mCountryCode = countryCode;
        mPhone = phone;
        mPwd = pwd;
    }
}
