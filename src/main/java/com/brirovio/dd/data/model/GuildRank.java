/*
 * Gson model holding a long endTime and two lists of Guild, preList and list.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuildRank {
    @SerializedName("endTime")
    public long endTime;
    @SerializedName("preList")
    public List<Guild> preList;
    @SerializedName("list")
    public List<Guild> list;
}
