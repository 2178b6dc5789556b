/*
 * One PK result parsed by Gson, with both users, both scores, give-up flags, relation, season info
 * and win and lose point values. Every field has a getter and a setter, so a record can also be
 * built or adjusted in code.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.im.payload.pk.PkSeason;

public class PkRecord {
    /**
     * The self and match JSON keys map to mSelf and mOpponent, and the score and give-up keys
     * below follow the same self and match pairing.
     */
    @SerializedName("self") private UserBase mSelf;
    @SerializedName("match") private UserBase mOpponent;
    @SerializedName("timestamp") private long mTime;
    @SerializedName("selfScore") private long mSelfScore;
    @SerializedName("matchScore") private long mOpponentScore;
    @SerializedName("matchGiveup") private boolean mOpponentGiveup;
    @SerializedName("selfGiveup") private boolean mSelfGiveup;
    @SerializedName("relation") private Relation mRelation;
    @SerializedName("seasonInfo") private PkSeason seasonInfo;
    /**
     * The field and getter keep the isSettleing spelling of the JSON key; changing the key string
     * would stop Gson from filling this field.
     */
    @SerializedName("isSettleing") private boolean isSettleing;
    @SerializedName("winPoint") private long winPoint;
    @SerializedName("losePoint") private long losePoint;

    public long getLosePoint() {
        return losePoint;
    }

    public UserBase getOpponent() {
        return mOpponent;
    }

    public long getOpponentScore() {
        return mOpponentScore;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public PkSeason getSeasonInfo() {
        return seasonInfo;
    }

    public UserBase getSelf() {
        return mSelf;
    }

    public long getSelfScore() {
        return mSelfScore;
    }

    public long getTime() {
        return mTime;
    }

    public long getWinPoint() {
        return winPoint;
    }

    public boolean isOpponentGiveup() {
        return mOpponentGiveup;
    }

    public boolean isSelfGiveup() {
        return mSelfGiveup;
    }

    public boolean isSettleing() {
        return isSettleing;
    }

    /**
     * Returns the same flag as isOpponentGiveup; both accessors read mOpponentGiveup.
     */
    public boolean opponentGiveup() {
        return mOpponentGiveup;
    }

    /**
     * Same value as isSelfGiveup, read from mSelfGiveup.
     */
    public boolean selfGiveup() {
        return mSelfGiveup;
    }

    public void setLosePoint(long losePoint) {
        this.losePoint = losePoint;
    }

    public void setOpponent(UserBase opponent) {
        mOpponent = opponent;
    }

    public void setOpponentGiveup(boolean opponentGiveup) {
        mOpponentGiveup = opponentGiveup;
    }

    public void setOpponentScore(long opponentScore) {
        mOpponentScore = opponentScore;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setSeasonInfo(PkSeason seasonInfo) {
        this.seasonInfo = seasonInfo;
    }

    public void setSelf(UserBase self) {
        mSelf = self;
    }

    public void setSelfGiveup(boolean selfGiveup) {
        mSelfGiveup = selfGiveup;
    }

    public void setSelfScore(long selfScore) {
        mSelfScore = selfScore;
    }

    /**
     * Writes the isSettleing field; the parameter name drops the is prefix.
     */
    public void setSettleing(boolean settleing) {
        isSettleing = settleing;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setWinPoint(long winPoint) {
        this.winPoint = winPoint;
    }
}
