/*
 * Groups the tiered id entries and the special id list from one JSON response.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrightNumber {
    @SerializedName("normalId")
    public BrightNumberData normalId;

    /**
     * The premiumId key fills superId, and the superId key fills nobleId.
     */
    @SerializedName("premiumId")
    public BrightNumberData superId;

    @SerializedName("superId")
    public BrightNumberData nobleId;

    @SerializedName("specialIdList")
    public List<SpecialNumber> specialIdList;

}
