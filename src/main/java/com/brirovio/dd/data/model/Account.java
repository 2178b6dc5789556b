/*
 * Holds a user's three balances (bean, jewel and score), which Gson maps from keys of the same
 * names. Each balance stays 0 when its key is absent.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class Account {
    @SerializedName("bean")
    private long mBean;

    @SerializedName("jewel")
    private long mJewel;

    @SerializedName("score")
    private long mScore;

    public long getBean() {
        return mBean;
    }

    public long getJewel() {
        return mJewel;
    }

    public long getScore() {
        return mScore;
    }

    public void setBean(long bean) {
        mBean = bean;
    }

    public void setJewel(long jewel) {
        mJewel = jewel;
    }

    public void setScore(long score) {
        mScore = score;
    }
}
