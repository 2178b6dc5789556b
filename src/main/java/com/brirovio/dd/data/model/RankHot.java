/*
 * Gson model for a hot ranking: a list of RankHotList rows plus one separate target row, each with
 * a plain getter and setter. Either one stays null when the JSON lacks it.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankHot {

    @SerializedName("list")
    private List<RankHotList> mList;

    @SerializedName("target")
    private RankHotList mTarget;

    public List<RankHotList> getList() {
        return mList;
    }

    public RankHotList getTarget() {
        return mTarget;
    }

    public void setList(List<RankHotList> list) {
        mList = list;
    }

    public void setTarget(RankHotList target) {
        mTarget = target;
    }
}
