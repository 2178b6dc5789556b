/*
 * Holds a count, a price and a free count read from JSON through Gson, with getters and setters
 * and no logic of its own; keys missing from the response leave the fields at 0.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class BulletCard {
    @SerializedName("count")
    private int mCount;
    @SerializedName("price")
    private long mPrice;
    @SerializedName("freeCount")
    private int mFreeCount;

    public int getCount() {
        return mCount;
    }

    public int getFreeCount() {
        return mFreeCount;
    }

    public long getPrice() {
        return mPrice;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setFreeCount(int freeCount) {
        this.mFreeCount = freeCount;
    }

    public void setPrice(long price) {
        mPrice = price;
    }
}
