/*
 * Gson model for one bonus entry: an amount, a date string and a source type.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveDataBonus {

    @SerializedName("amount")
    public long amount;

    @SerializedName("date")
    public String date;

    @SerializedName("fromType")
    public String fromType;

}
