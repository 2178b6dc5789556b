/*
 * A Gson-mapped ranking entry: a user, its rank as text, a long score and a jump URL, each read
 * from the JSON key of the same name.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 免费礼物排行
 */

public class FreeGiftRank {

    @SerializedName("jumpUrl")
    private String mJumpUrl;
    /**
     * Kept as a String, so the rank text stays as sent rather than being parsed to a number.
     */
    @SerializedName("rank")
    private String mRank;
    @SerializedName("score")
    private long mScore;
    @SerializedName("user")
    private UserBase mUser;

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getRank() {
        return mRank;
    }

    public long getScore() {
        return mScore;
    }

    public UserBase getUser() {
        return mUser;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public void setRank(String rank) {
        mRank = rank;
    }

    public void setScore(long score) {
        mScore = score;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }
}
