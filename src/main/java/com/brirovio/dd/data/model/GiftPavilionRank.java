/*
 * Gson model of a gift pavilion ranking: progress counters, the viewing user's own entry, the gift
 * concerned and the ranked list. It holds no logic, and getters return the stored references, so
 * callers share the same list and objects.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftPavilionRank {

    /**
     * Plain ints; nothing here relates current to target.
     */
    @SerializedName("target")
    private int mTarget;
    @SerializedName("current")
    private int mCurrent;
    @SerializedName("myself")
    private GiftPavilionRankUser mMyself;
    @SerializedName("gift")
    private GiftPavilionGift mGift;
    /**
     * Stays null when the JSON lacks the key, since Gson leaves absent fields at their defaults,
     * so callers must check before iterating.
     */
    @SerializedName("ranks")
    private List<GiftPavilionRankUser> mRanks;
    @SerializedName("finished")
    private boolean mFinished;

    public int getCurrent() {
        return mCurrent;
    }

    public GiftPavilionGift getGift() {
        return mGift;
    }

    public GiftPavilionRankUser getMyself() {
        return mMyself;
    }

    public List<GiftPavilionRankUser> getRanks() {
        return mRanks;
    }

    public int getTarget() {
        return mTarget;
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void setCurrent(int current) {
        mCurrent = current;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
    }

    public void setGift(GiftPavilionGift gift) {
        mGift = gift;
    }

    public void setMyself(GiftPavilionRankUser myself) {
        mMyself = myself;
    }

    public void setRanks(List<GiftPavilionRankUser> ranks) {
        mRanks = ranks;
    }

    public void setTarget(int target) {
        mTarget = target;
    }
}
