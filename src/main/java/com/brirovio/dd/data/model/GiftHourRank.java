/*
 * A Gson-mapped ranking: the list key fills a list of GiftRank entries, and the mine key fills a
 * separate single entry.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftHourRank {

    @SerializedName("list")
    private List<GiftRank> mRanks;
    @SerializedName("mine")
    private GiftRank mSelf;

    public List<GiftRank> getRanks() {
        return mRanks;
    }

    public GiftRank getSelf() {
        return mSelf;
    }

    public void setRanks(List<GiftRank> ranks) {
        mRanks = ranks;
    }

    public void setSelf(GiftRank self) {
        mSelf = self;
    }
}
