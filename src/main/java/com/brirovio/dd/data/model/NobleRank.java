/*
 * Gson-mapped ranking response: a main list and a banner list of NobleRankUser entries, plus the
 * current user's own entry under mine.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NobleRank {
    @SerializedName("list")
    public List<NobleRankUser> list;
    @SerializedName("bannerList")
    public List<NobleRankUser> bannerList;
    @SerializedName("mine")
    public NobleRankUser mine;

}
