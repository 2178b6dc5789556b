/*
 * One ranking row filled by Gson; rank arrives as a string rather than a number, while value and
 * userLevel are numeric.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class NobleRankUser {
    @SerializedName("value")
    public long value;
    @SerializedName("rank")
    public String rank;
    @SerializedName("head")
    public String head;
    @SerializedName("name")
    public String name;
    @SerializedName("label")
    public String label;
    @SerializedName("userLevel")
    public int userLevel;


}
