/*
 * A Gson-mapped ranking response: the entries under rankList plus a separate entry under mine,
 * which is not taken from the list. Both use FreeGiftRank.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 免费礼物排行榜
 */

public class FreeGiftRankList {

    @SerializedName("mine")
    private FreeGiftRank mMine;
    @SerializedName("rankList")
    private List<FreeGiftRank> mRankList;

    public FreeGiftRank getMine() {
        return mMine;
    }

    public List<FreeGiftRank> getRankList() {
        return mRankList;
    }

    public void setMine(FreeGiftRank mine) {
        mMine = mine;
    }

    public void setRankList(List<FreeGiftRank> rankList) {
        mRankList = rankList;
    }
}
