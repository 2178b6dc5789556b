/*
 * Gson target whose public fields, a list of strings and a long nextRefreshTime, are read and
 * written directly without accessors.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveQuickMsg {

    @SerializedName("nextRefreshTime")
    public long nextRefreshTime;
    @SerializedName("list")
    public List<String> list;
}
