/*
 * Wraps the single clientId string of a JSON payload behind a getter and a setter.
 */
package com.brirovio.dd.data.im.payload;

import com.google.gson.annotations.SerializedName;

public class Kick {

    @SerializedName("clientId")
    private String mClientId;

    public String getClientId() {
        return mClientId;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }
}
