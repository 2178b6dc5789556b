/*
 * Gson model with a matePrice and a list of Long values from pricesConditions; both fields are
 * public and set without checks.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatchPriceData {

    @SerializedName("matePrice")
    public long matePrice;

    @SerializedName("pricesConditions")
    public List<Long> pricesConditions;
}
