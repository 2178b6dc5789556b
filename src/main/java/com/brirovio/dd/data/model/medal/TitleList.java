/*
 * Gson model for a list of Title under "list" and a count under "total".
 */
package com.brirovio.dd.data.model.medal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TitleList {

    /**
     * 列表
     */
    @SerializedName("list")
    public List<Title> list;

    /**
     * 总数
     */
    @SerializedName("total")
    public int total;
}
