/*
 * Holds a live room's statistics read from JSON: a heat value, ranks and a diamond count. Some
 * JSON keys differ from the field names, so the @SerializedName mapping decides which getter
 * returns which value.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveStatistics {

    @SerializedName("hot")
    private long mHot;

    /**
     * Both hotRank and freeRank are kept as strings, unlike the numeric "rank" below, so they can
     * hold any text the message carries.
     */
    @SerializedName("hotRank")
    private String mHotRank;
    /**
     * The JSON key "rank" is stored here and returned by getHourRank.
     */
    @SerializedName("rank")
    private int mHourRank;
    @SerializedName("freeRank")
    private String mFreeRank;
    /**
     * The JSON key "diamondCount" is stored here and returned by getIncome.
     */
    @SerializedName("diamondCount")
    private long mIncome;

    public long getHot() {
        return mHot;
    }

    public String getHotRank() {
        return mHotRank;
    }

    public int getHourRank() {
        return mHourRank;
    }

    public String getFreeRank() {
        return mFreeRank;
    }

    public long getIncome() {
        return mIncome;
    }

    public void setHot(long hot) {
        this.mHot = hot;
    }

    public void setHotRank(String hotRank) {
        this.mHotRank = hotRank;
    }

    public void setHourRank(int hourRank) {
        this.mHourRank = hourRank;
    }

    public void setFreeRank(String freeRank) {
        this.mFreeRank = freeRank;
    }

    public void setIncome(long income) {
        this.mIncome = income;
    }
}
