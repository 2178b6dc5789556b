/*
 * Adds an access token to the locale, time zone, SIM country and proxy fields that the
 * CheckInfoParam constructor fills implicitly.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class FacebookLoginParam extends CheckInfoParam{
    @SerializedName(value = "accessToken")
    private String mToken;

     public FacebookLoginParam(String accessToken){
        mToken = accessToken;
    }
}
