/*
 * Gson model holding one registerToken string, read only through its getter.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class RegisterToken {

    /**
     * Static, so a single value is shared by every instance.
     */
    public static String sToken;

    @SerializedName("registerToken")
    private String mRegisterToken;

    public String getRegisterToken() {
        return mRegisterToken;
    }
}
