/*
 * Gson-mapped ranking section: a label, an i18n string, the RankType source, the GiftRank entries
 * read from the "item" key, and a jump URL.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.ui.rank.RankType;

import java.util.List;

public class ExploreRank {

    @SerializedName("text")
    public String text;

    @SerializedName("i18n")
    public String i18n;

    @SerializedName("source")
    public RankType source;

    @SerializedName("item")
    public List<GiftRank> list;

    @SerializedName("jumpUrl")
    public String jumpUrl;
}
