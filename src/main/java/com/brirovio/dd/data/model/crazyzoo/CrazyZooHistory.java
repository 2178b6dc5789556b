package com.brirovio.dd.data.model.crazyzoo;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the crazy-zoo history: the round (its date and number), the winning animal's image,
 * its multiple (numeric, or the string multipleV2 when that one is used) and the diamonds amount.
 */
public class CrazyZooHistory {

    @SerializedName("dateStr")
    public String dateStr;

    @SerializedName("roundNum")
    public int roundNum;

    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("multiple")
    public int multiple;

    @SerializedName("multipleV2")
    public String multipleV2;

    @SerializedName("amount")
    public long amount;
}
