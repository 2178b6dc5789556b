/*
 * Gson-mapped gift counters: combo is a primitive int that defaults to 0, while bagCount and
 * incrLimit are boxed, so they stay null when the JSON omits those keys.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class FreeGift {

    @SerializedName("combo")
    private int combo;

    @SerializedName("bagCount")
    private Integer bagCount;

    @SerializedName("incrLimit")
    private Boolean incrLimit;

    /**
     * Unboxing this result into an int throws NullPointerException when the key was absent.
     */
    public Integer getBagCount() {
        return bagCount;
    }

    public int getCombo() {
        return combo;
    }

    public Boolean getIncrLimit() {
        return incrLimit;
    }

    public void setBagCount(Integer bagCount) {
        this.bagCount = bagCount;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public void setIncrLimit(Boolean incrLimit) {
        this.incrLimit = incrLimit;
    }
}
