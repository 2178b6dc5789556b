/*
 * Carries one recommendation card from a live-room message, read from JSON by Gson and extending
 * LiveHtml with the card's own fields. Most fields are bound to JSON keys through @SerializedName
 * and exposed by plain getters and setters. Three fields (popular-gift flag, html and anchor flag)
 * carry no key annotation and are filled through their setters. No getter or setter validates or
 * derives anything, so every value is returned exactly as it was last stored.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveRecommendCard extends LiveHtml{
    @SerializedName("gid")
    private long        mGid;
    /**
     * On reading, Gson accepts either "icon" or "iconUrl" for this field. On writing, it always
     * emits "icon", the primary name.
     */
    @SerializedName(alternate = "iconUrl", value = "icon")
    private String      mIconUrl;
    @SerializedName("user")
    private LiveUser    mLiveUser;
    /**
     * Kept as the raw string from the "i18n" key; nothing in this class interprets or parses it.
     */
    @SerializedName("i18n")
    private String      mI18n;
    @SerializedName("hotNow")
    private boolean     mHotNow;
    @SerializedName("topNow")
    private boolean     mTopNow;
    @SerializedName("text")
    private String      mText;
    @SerializedName("style")
    private int         mStyle;
    @SerializedName("source")
    private String      mSource;
    @SerializedName("show")
    private boolean     mShow;
    /**
     * Stored as the raw long from "stopTime"; the class attaches no unit or clock to it.
     */
    @SerializedName("stopTime")
    private long        mStopTime;
    @SerializedName("showPop")
    private boolean     mShowPop;
    boolean mIsPopularGift;
    private String      mHtml;
    /**
     * Package-private like mIsPopularGift. Its setter is named setIsAnchor while its getter is
     * isAnchor, so the two names do not mirror each other.
     */
    boolean mIsAnchor;

    public long getGid() {
        return mGid;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getI18n() {
        return mI18n;
    }

    public LiveUser getLiveUser() {
        return mLiveUser;
    }

    public boolean isHotNow() {
        return mHotNow;
    }

    public boolean isTopNow() {
        return mTopNow;
    }

    public boolean isShowPop() {
        return mShowPop;
    }

    public String getHtml() {
        return mHtml;
    }

    public String getText() {
        return mText;
    }

    public int getStyle() {
        return mStyle;
    }

    public String getSource() {
        return mSource;
    }

    public boolean isShow() {
        return mShow;
    }

    public long getStopTime() {
        return mStopTime;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }


    public void setStyle(int style) {
        mStyle = style;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setShow(boolean show) {
        mShow = show;
    }

    public void setStopTime(long stopTime) {
        mStopTime = stopTime;
    }

    public void setHotNow(boolean hotNow) {
        mHotNow = hotNow;
    }

    public void setTopNow(boolean topNow) {
        mTopNow = topNow;
    }

    public void setShowPop(boolean showPop) {
        mShowPop = showPop;
    }

    public void setLiveUser(LiveUser liveUser) {
        mLiveUser = liveUser;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public void setI18n(String i18n) {
        mI18n = i18n;
    }

    public boolean isPopularGift() {
        return mIsPopularGift;
    }

    public void setPopularGift(boolean popularGift) {
        mIsPopularGift = popularGift;
    }

    public boolean isAnchor() {
        return mIsAnchor;
    }

    public void setIsAnchor(boolean anchor) {
        mIsAnchor = anchor;
    }
}
