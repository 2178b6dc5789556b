/*
 * Gson-mapped fan ranking: host name, the caller's own entry and the ranked FansGroupInfo list.
 */
package com.brirovio.dd.data.model.fansgroup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FansGroupRank {

    @SerializedName("hostName")
    public String hostName;

    @SerializedName("my")
    public FansGroupInfo my;

    @SerializedName("list")
    public List<FansGroupInfo> list;
}
