/*
 * Gson-mapped list of joined fan groups with a count field.
 */
package com.brirovio.dd.data.model.fansgroup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyJoinFansGroup {

    @SerializedName("count")
    public int count;

    @SerializedName("list")
    public List<JoinFansGroup> list;



}
