/*
 * Gson model for a rank move: diff holds an int amount, and status is a string that code can
 * compare with the three constants declared here.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class RankChange {

    public static final String NEW = "NEW";

    public static final String CHANGE = "CHANEG";

    public static final String SAME = "SAME";

    @SerializedName("diff")
    public int diff;

    @SerializedName("status")
    public String status;
}
