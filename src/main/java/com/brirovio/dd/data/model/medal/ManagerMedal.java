/*
 * Gson model holding two MedalAll lists: timed labels under "act" and regular labels under
 * "marvel".
 */
package com.brirovio.dd.data.model.medal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManagerMedal {

    /**
     * 限时标签
     */
    @SerializedName("act")
    public List<MedalAll> act;

    /**
     * 普通标签
     */
    @SerializedName("marvel")
    public List<MedalAll> marvel;
}
