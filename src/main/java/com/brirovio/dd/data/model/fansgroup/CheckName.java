/*
 * Gson-mapped name-change check: a day count, cooling days and whether the name can change now.
 */
package com.brirovio.dd.data.model.fansgroup;

import com.google.gson.annotations.SerializedName;

public class CheckName {

    /**
     * day : 5
     * canChange : true
     * coolingDays : 6
     */

    @SerializedName("day")
    public int day;

    @SerializedName("coolingDays")
    public int coolingDays;


    @SerializedName("canChange")
    public boolean canChange;
}
