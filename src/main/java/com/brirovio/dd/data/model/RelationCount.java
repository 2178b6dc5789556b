/*
 * Gson model for five relation counters: black, fans, follow, live visits and user visits. Each is
 * a long with a plain getter and setter. The class has no Parcel support. Any counter missing from
 * the JSON stays at 0, because Gson leaves absent primitive fields at their default.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class RelationCount {

    @SerializedName("blackCount")
    private long mBlackCount;

    @SerializedName("fansCount")
    private long mFansCount;

    @SerializedName("followCount")
    private long mFollowCount;

    @SerializedName("liveVisitCount")
    private long mLiveVisitCount;

    @SerializedName("userVisitCount")
    private long mUserVisitCount;

    public long getBlackCount() {
        return mBlackCount;
    }

    public long getFansCount() {
        return mFansCount;
    }

    public long getFollowCount() {
        return mFollowCount;
    }

    public long getLiveVisitCount() {
        return mLiveVisitCount;
    }

    public long getUserVisitCount() {
        return mUserVisitCount;
    }

    public void setBlackCount(long blackCount) {
        mBlackCount = blackCount;
    }

    public void setFansCount(long fansCount) {
        mFansCount = fansCount;
    }

    public void setFollowCount(long followCount) {
        mFollowCount = followCount;
    }

    public void setLiveVisitCount(long liveVisitCount) {
        mLiveVisitCount = liveVisitCount;
    }

    public void setUserVisitCount(long userVisitCount) {
        mUserVisitCount = userVisitCount;
    }
}
