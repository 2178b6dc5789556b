/*
 * Gson payload of two URL strings, firstChargeUrl and animationUrl; each is null if its key is
 * missing from the JSON.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveFirstCharge {
    @SerializedName("firstChargeUrl")
    private String firstChargeUrl;

    @SerializedName("animationUrl")
    private String animationUrl;

    public String getAnimationUrl() {
        return animationUrl;
    }

    public String getFirstChargeUrl() {
        return firstChargeUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setFirstChargeUrl(String firstChargeUrl) {
        this.firstChargeUrl = firstChargeUrl;
    }
}
