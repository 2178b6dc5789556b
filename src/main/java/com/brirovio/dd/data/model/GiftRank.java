/*
 * Gson model of one gift ranking entry: a user, a count and nested relation, rank change and live
 * objects. Each nested object stays null when its key is missing from the JSON, and getters hand
 * back the stored references without copying.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class GiftRank {

    @SerializedName("user")
    private UserBase mUser;
    /**
     * Held as a long, reaching past the int range.
     */
    @SerializedName("count")
    private long mCount;
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("rankChange")
    private RankChange mRankChange;
    @SerializedName("live")
    private Live mLive;


    public long getCount() {
        return mCount;
    }

    public Live getLive() {
        return mLive;
    }

    public RankChange getRankChange() {
        return mRankChange;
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

    public void setRankChange(RankChange rankChange) {
        mRankChange = rankChange;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }
}
