/*
 * Wraps a ranking response that may carry its entries under either of two keys, and its own entry
 * under either of two keys, and picks one of each for callers.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveAnchorRank {
    @SerializedName("list")
    private List<LiveAnchor> mList;
    @SerializedName("mine")
    private LiveAnchor mMine;
    @SerializedName("rankList")
    private List<LiveAnchor> mRankList;
    @SerializedName("target")
    private LiveAnchor mTarget;

    public List<LiveAnchor> getList() {
        // Falls back to rankList when list is null or empty, e.g. list [] with rankList [a, b]
        // gives [a, b], and both null gives null.
        return mList == null || mList.size() == 0 ? mRankList : mList;
    }

    public LiveAnchor getMine() {
        // A non-null target always wins over mine.
        return mTarget == null ? mMine : mTarget;
    }

    public void setList(List<LiveAnchor> list) {
        mList = list;
    }

    public void setMine(LiveAnchor mine) {
        mMine = mine;
    }

    public void setRankList(List<LiveAnchor> rankList) {
        mRankList = rankList;
    }

    public void setTarget(LiveAnchor target) {
        mTarget = target;
    }
}
