/*
 * Gson model for a count under "total" and a MedalAll list under "list".
 */
package com.brirovio.dd.data.model.medal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedalList {

    /**
     * 勋章总数
     */
    @SerializedName("total")
    public int total;

    /**
     * 标签列表
     */
    @SerializedName("list")
    public List<MedalAll> list;
}
