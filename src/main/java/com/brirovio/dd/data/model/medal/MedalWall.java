/*
 * Gson model for a count under "total" and a MedalAll list filled from "labels".
 */
package com.brirovio.dd.data.model.medal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedalWall {

    /**
     * 勋章总数
     */
    @SerializedName("total")
    public int total;

    /**
     * 标签列表
     */
    @SerializedName("labels")
    public List<MedalAll> list;
}
