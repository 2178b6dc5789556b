/*
 * Gson model of one entry in a gift pavilion ranking, holding identity, avatar, score, send count
 * and display flags. Every field is set only through its JSON key or the matching setter, with no
 * checks or derived values. Absent keys leave 0, false or null.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class GiftPavilionRankUser {

    @SerializedName("uid")
    private long mUid;
    @SerializedName("score")
    private int mScore;
    @SerializedName("sendCount")
    private int mSendCount;
    @SerializedName("name")
    private String mName;
    @SerializedName("head")
    private String mHead;
    @SerializedName("shortId")
    private long mShortId;
    /**
     * Kept as a string, so the rank arrives as the server formats it and is never parsed or
     * compared numerically here.
     */
    @SerializedName("rankNum")
    private String mRankNum;
    /**
     * Setters for the two is-prefixed flags drop the prefix, becoming setNamed and setMystery.
     */
    @SerializedName("isNamed")
    private boolean mIsNamed;
    @SerializedName("isMystery")
    private boolean mIsMystery;
    /**
     * The key is spelled this way in the JSON and the getter and setter repeat that spelling;
     * changing the annotation value stops the flag from being read.
     */
    @SerializedName("canRunOnece")
    private boolean mCanRunOnece;

    public String getHead() {
        return mHead;
    }

    public String getName() {
        return mName;
    }

    public String getRankNum() {
        return mRankNum;
    }

    public int getScore() {
        return mScore;
    }

    public int getSendCount() {
        return mSendCount;
    }

    public long getShortId() {
        return mShortId;
    }

    public long getUid() {
        return mUid;
    }

    public boolean isCanRunOnece() {
        return mCanRunOnece;
    }

    public boolean isMystery() {
        return mIsMystery;
    }

    public boolean isNamed() {
        return mIsNamed;
    }

    public void setCanRunOnece(boolean canRunOnece) {
        mCanRunOnece = canRunOnece;
    }

    public void setHead(String head) {
        mHead = head;
    }

    public void setMystery(boolean mystery) {
        mIsMystery = mystery;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNamed(boolean named) {
        mIsNamed = named;
    }

    public void setRankNum(String rankNum) {
        mRankNum = rankNum;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public void setSendCount(int sendCount) {
        mSendCount = sendCount;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
    }

    public void setUid(long uid) {
        mUid = uid;
    }
}
