/*
 * A Gson-mapped entry that pairs a GiftPavilionGift with two int counts, current and target, and a
 * namedImg string, each from the JSON key of the same name.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class GiftPavilion {

    /**
     * current and target are stored as sent; nothing here compares them or caps current at target.
     */
    @SerializedName("current")
    private int mCurrent;
    @SerializedName("gift")
    private GiftPavilionGift mGift;
    @SerializedName("namedImg")
    private String mNamedImg;
    @SerializedName("target")
    private int mTarget;

    public int getCurrent() {
        return mCurrent;
    }

    public GiftPavilionGift getGift() {
        return mGift;
    }

    public String getNamedImg() {
        return mNamedImg;
    }

    public int getTarget() {
        return mTarget;
    }

    public void setCurrent(int current) {
        mCurrent = current;
    }

    public void setGift(GiftPavilionGift gift) {
        mGift = gift;
    }

    public void setNamedImg(String namedImg) {
        mNamedImg = namedImg;
    }

    public void setTarget(int target) {
        mTarget = target;
    }
}
