/*
 * Gson model of a gift-send payload: the sending account, display text, count and public flag,
 * loop counters, luck fields and several media URLs for icons, video and animations. It has no
 * behaviour of its own, and each field is read or replaced through one getter or setter. Any key
 * missing from the JSON leaves 0, false or null. Unlike the pavilion gift model it is not
 * Parcelable, so it cannot be placed in an Intent as is.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class GiftSend {

    @SerializedName("account")
    private Account mAccount;
    @SerializedName("text")
    private String mText;
    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("count")
    private int mCount;
    @SerializedName("pub")
    private boolean mPub;
    /**
     * mp4Url and svgaUrl are separate strings, and either may be null.
     */
    @SerializedName("mp4Url")
    private String mMp4Url;
    /**
     * Loop id and loop count are longs, while count and luck are ints.
     */
    @SerializedName("loopId")
    private long mLoopId;
    @SerializedName("loopCount")
    private long mLoopCount;
    @SerializedName("luck")
    private int mLuck;
    /**
     * A boolean kept apart from the int luck field; nothing here ties the two together.
     */
    @SerializedName("superLuck")
    private boolean mSuperLuck;
    @SerializedName("namedImg")
    private String mNamedImg;
    @SerializedName("rboxTagUrl")
    private String mRboxTagUrl;
    /**
     * Two similarly named keys hold different kinds of value: slAnim is an int, slAnimUrl a
     * string.
     */
    @SerializedName("slAnim")
    private int mSLAnim;
    /**
     * The JSON key carries Sl in the middle, but the field and accessors are named PreAnimUrl, so
     * search by the key when tracing this value.
     */
    @SerializedName("preSlAnimUrl")
    private String mPreAnimUrl;
    @SerializedName("svgaUrl")
    private String mSvgaUrl;
    @SerializedName("slAnimUrl")
    private String mSlAnimUrl;
    @SerializedName("prizeId")
    private int mPrizeId;
    /**
     * Like the other URLs, stored exactly as received with no validation.
     */
    @SerializedName("comboUrl")
    private String mComboUrl;

    public Account getAccount() {
        return mAccount;
    }

    public String getComboUrl() {
        return mComboUrl;
    }

    public int getCount() {
        return mCount;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public long getLoopCount() {
        return mLoopCount;
    }

    public long getLoopId() {
        return mLoopId;
    }

    public int getLuck() {
        return mLuck;
    }

    public String getMp4Url() {
        return mMp4Url;
    }

    public String getNamedImg() {
        return mNamedImg;
    }

    public String getPreAnimUrl() {
        return mPreAnimUrl;
    }

    public int getPrizeId() {
        return mPrizeId;
    }

    public String getRboxTagUrl() {
        return mRboxTagUrl;
    }

    public int getSLAnim() {
        return mSLAnim;
    }

    public String getSlAnimUrl() {
        return mSlAnimUrl;
    }

    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public String getText() {
        return mText;
    }

    public boolean isPub() {
        return mPub;
    }

    public boolean isSuperLuck() {
        return mSuperLuck;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    public void setComboUrl(String comboUrl) {
        mComboUrl = comboUrl;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setLoopCount(long loopCount) {
        mLoopCount = loopCount;
    }

    public void setLoopId(long loopId) {
        mLoopId = loopId;
    }

    public void setLuck(int luck) {
        mLuck = luck;
    }

    public void setMp4Url(String mp4Url) {
        mMp4Url = mp4Url;
    }

    public void setNamedImg(String namedImg) {
        mNamedImg = namedImg;
    }

    public void setPreAnimUrl(String preAnimUrl) {
        mPreAnimUrl = preAnimUrl;
    }

    public void setPrizeId(int prizeId) {
        mPrizeId = prizeId;
    }

    public void setPub(boolean pub) {
        mPub = pub;
    }

    public void setRboxTagUrl(String rboxTagUrl) {
        mRboxTagUrl = rboxTagUrl;
    }

    public void setSLAnim(int SLAnim) {
        mSLAnim = SLAnim;
    }

    public void setSlAnimUrl(String slAnimUrl) {
        mSlAnimUrl = slAnimUrl;
    }

    public void setSuperLuck(boolean superLuck) {
        mSuperLuck = superLuck;
    }

    public void setSvgaUrl(String svgaUrl) {
        mSvgaUrl = svgaUrl;
    }

    public void setText(String text) {
        mText = text;
    }
}
