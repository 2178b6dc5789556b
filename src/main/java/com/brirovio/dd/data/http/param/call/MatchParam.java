/*
 * Request body with a list of chosen long prices and a mateFlag string, both public and stored by
 * reference exactly as passed.
 */
package com.brirovio.dd.data.http.param.call;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatchParam {
    @SerializedName("chosePrices")
    public List<Long> chosePrices;

    @SerializedName("mateFlag")
    public String mateFlag;

    public MatchParam(List<Long> chosePrices, String mateFlag) {
        this.chosePrices = chosePrices;
        this.mateFlag = mateFlag;
    }
}
