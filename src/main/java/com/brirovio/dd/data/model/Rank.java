/*
 * Gson model for a ranking response: a current list of GiftRank entries, a previous list, and an
 * end time.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Rank {

    @SerializedName("list")
    public List<GiftRank> list;

    @SerializedName("preList")
    public List<GiftRank> preList;

    @SerializedName("endTime")
    public long endTime;
}
