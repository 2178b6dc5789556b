/*
 * Adds an ID token, sent under idToken, to the device fields that CheckInfoParam fills on
 * construction.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class GoogleLoginParam extends CheckInfoParam {
    @SerializedName(value = "idToken")
    private String mToken;

    public GoogleLoginParam(String accessToken){
        mToken = accessToken;
    }
}
