/*
 * Mutable settings object that is filled field by field through setters and read back through
 * getters. Unlike the other models here, it has no SerializedName annotations and is not
 * Parcelable. Every field starts at Java's default of false, 0 or null until a setter assigns it.
 */
package com.brirovio.dd.data.model;

public class LiveOnConfig {

    private boolean mCheckName;
    private String mCover;
    private String mCoverTagId;
    /**
     * Both prices are plain ints with no range check; the setters store any value as it is passed,
     * including zero or negatives.
     */
    private int mPrice;
    private int mPriceInPeriod;
    private boolean mPrivate;
    private String mPwd;
    private boolean mRemindFans;
    private boolean mSecret1v1;
    private String mStreamName;
    private String mTag;
    private String mTitle;

    public String getCover() {
        return mCover;
    }

    public String getCoverTagId() {
        return mCoverTagId;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getPriceInPeriod() {
        return mPriceInPeriod;
    }

    public String getPwd() {
        return mPwd;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public String getTag() {
        return mTag;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isCheckName() {
        return mCheckName;
    }

    public boolean isPrivate() {
        return mPrivate;
    }

    public boolean isSecret1v1() {
        return mSecret1v1;
    }

    /**
     * The accessor for mRemindFans drops the is prefix that the other boolean getters use, so
     * callers read it through remindFans().
     */
    public boolean remindFans() {
        return mRemindFans;
    }

    public void setCheckName(boolean checkName) {
        mCheckName = checkName;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    /**
     * The parameter is named coverTag but it sets mCoverTagId, the value getCoverTagId returns.
     */
    public void setCoverTagId(String coverTag) {
        mCoverTagId = coverTag;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public void setPriceInPeriod(int priceInPeriod) {
        mPriceInPeriod = priceInPeriod;
    }

    /**
     * The parameter is named aPrivate because private is a reserved word in Java.
     */
    public void setPrivate(boolean aPrivate) {
        mPrivate = aPrivate;
    }

    public void setPwd(String pwd) {
        mPwd = pwd;
    }

    public void setRemindFans(boolean remindFans) {
        mRemindFans = remindFans;
    }

    public void setSecret1v1(boolean secret1v1) {
        mSecret1v1 = secret1v1;
    }

    public void setStreamName(String streamName) {
        mStreamName = streamName;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
