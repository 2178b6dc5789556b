/*
 * Gson model with one smsCode string and its getter and setter.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class SMSCode {

    @SerializedName("smsCode")
    private String mSMSCode;

    public String getSMSCode() {
        return mSMSCode;
    }

    public void setSMSCode(String SMSCode) {
        mSMSCode = SMSCode;
    }
}
