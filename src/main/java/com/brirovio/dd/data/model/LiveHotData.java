/*
 * Holds one payload that Gson decodes from JSON: a live list, a banner list, a banner interval
 * value, a country, a tag and one RecommendLive object. Each field maps to its JSON key through
 * SerializedName. The getters and setters only read or replace a field, and they return the same
 * list objects the class holds.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveHotData {

    @SerializedName("liveList")
    private List<Anchor> mAnchors;
    /**
     * Gson creates this class through its implicit no-arg constructor, so this initializer runs
     * first and a response without the bannerPosInterval key leaves the value at 15.
     */
    @SerializedName("bannerPosInterval")
    private int mBannerPosInterval = 15;
    @SerializedName("bannerList")
    private List<Banner> mBanners;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("recommendLive")
    private RecommendLive mRecommendLive;
    @SerializedName("tag")
    private String mTag;

    public List<Anchor> getAnchors() {
        return mAnchors;
    }

    public int getBannerPosInterval() {
        return mBannerPosInterval;
    }

    public List<Banner> getBanners() {
        return mBanners;
    }

    public String getCountry() {
        return mCountry;
    }

    public RecommendLive getRecommendLive() {
        return mRecommendLive;
    }

    public String getTag() {
        return mTag;
    }

    public void setAnchors(List<Anchor> anchors) {
        mAnchors = anchors;
    }

    public void setBannerPosInterval(int bannerPosInterval) {
        mBannerPosInterval = bannerPosInterval;
    }

    public void setBanners(List<Banner> banners) {
        mBanners = banners;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setRecommendLive(RecommendLive recommendLive) {
        mRecommendLive = recommendLive;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}
