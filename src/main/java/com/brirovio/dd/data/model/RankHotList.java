/*
 * Gson model for one row of a hot ranking. It ties a rank number and a count to the user's base
 * data, their Relation flags and a Live object.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class RankHotList {

    @SerializedName("rank")
    private int mRank;

    @SerializedName("user")
    private UserBase mUser;

    @SerializedName("relation")
    private Relation mRelation;

    @SerializedName("live")
    private Live mLive;

    /**
     * The count is a long, so totals beyond the int range still fit, while rank stays an int.
     */
    @SerializedName("count")
    private long mCount;

    public long getCount() {
        return mCount;
    }

    public Live getLive() {
        return mLive;
    }

    public int getRank() {
        return mRank;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUser() {
        return mUser;
    }

    public void setCount(long count) {
        mCount = count;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }
}
