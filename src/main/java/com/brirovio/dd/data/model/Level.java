/*
 * Gson model of level progress. It holds the current level and experience, the experience tied to
 * the current level, the next level and its experience, an icon URL and a list of awards. It is
 * not Parcelable, and it computes nothing from its numbers.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Level {
    /**
     * The JSON key is spelled "awrdList", and the annotation binds it, so the Java name can change
     * only if the annotation keeps that spelling.
     */
    @SerializedName("awrdList")
    private List<LevelAward> mAwrdList;

    @SerializedName("currentExp")
    private long mCurrentExp;

    @SerializedName("currentLevel")
    private int mCurrentLevel;

    /**
     * mCurrentLevelExp and mNextLevelExp come from separate keys. The class never compares them
     * with mCurrentExp.
     */
    @SerializedName("currentLevelExp")
    private long mCurrentLevelExp;
    @SerializedName("levelIconUrl")
    private String mLevelIconUrl;

    @SerializedName("nextLevel")
    private int mNextLevel;
    @SerializedName("nextLevelExp")
    private long mNextLevelExp;

    public List<LevelAward> getAwrdList() {
        return mAwrdList;
    }

    public long getCurrentExp() {
        return mCurrentExp;
    }

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public long getCurrentLevelExp() {
        return mCurrentLevelExp;
    }

    public String getLevelIconUrl() {
        return mLevelIconUrl;
    }

    public int getNextLevel() {
        return mNextLevel;
    }

    public long getNextLevelExp() {
        return mNextLevelExp;
    }

    public void setAwrdList(List<LevelAward> awrdList) {
        mAwrdList = awrdList;
    }

    public void setCurrentExp(int currentExp) {
        mCurrentExp = currentExp;
    }

    public void setCurrentLevel(int currentLevel) {
        mCurrentLevel = currentLevel;
    }

    public void setCurrentLevelExp(int currentLevelExp) {
        mCurrentLevelExp = currentLevelExp;
    }

    public void setLevelIconUrl(String levelIconUrl) {
        mLevelIconUrl = levelIconUrl;
    }

    public void setNextLevel(int nextLevel) {
        mNextLevel = nextLevel;
    }

    public void setNextLevelExp(int nextLevelExp) {
        mNextLevelExp = nextLevelExp;
    }
}
