/*
 * Holds one ranked entry of a live list as Gson fills it from JSON: the user, their live and
 * relation, a count, a score and a rank label, with plain getters and setters and no logic of its
 * own.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveAnchor {
    /**
     * Count and score come from separate keys into separate long fields, and this class never
     * derives one from the other.
     */
    @SerializedName("count")
    private long mCount;
    @SerializedName("jumpUrl")
    private String mJumpUrl;
    @SerializedName("live")
    private Live mLive;
    /**
     * Kept as a String here, while LiveFinishUser maps the same key to an int.
     */
    @SerializedName("rank")
    private String mRank;
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("score")
    private long mScore;
    @SerializedName("user")
    private UserBase mUser;

    public long getCount() {
        return mCount;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public Live getLive() {
        return mLive;
    }

    public String getRank() {
        return mRank;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public long getScore() {
        return mScore;
    }

    public UserBase getUser() {
        return mUser;
    }

    public void setCount(long count) {
        mCount = count;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setRank(String rank) {
        mRank = rank;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setScore(long score) {
        mScore = score;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }
}
