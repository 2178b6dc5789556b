/*
 * LiveGift holds one gift event from a live room, filled by Gson from the JSON keys named in each
 * @SerializedName. It adds gift, reward and animation data to what LiveChat carries. It implements
 * ResourcePlayerController through the two overridden URL getters, so code that works with that
 * interface can take a gift directly. All other members only read or write one field. Keys missing
 * from the JSON leave numbers at 0, booleans false and strings null.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.ui.widget.live.ResourcePlayerController;

public class LiveGift extends LiveChat implements ResourcePlayerController {
    @SerializedName("count")
    private int mCount;

    /**
     * Wider than mCount because the id is read as a long; values past the int range still fit.
     */
    @SerializedName("gid")
    private long mGid;

    @SerializedName("iconUrl")
    private String mIconUrl;

    /**
     * The JSON key "luck" lands in mTimes, so code reads it through getTimes and setTimes, not
     * through any "luck" accessor.
     */
    @SerializedName("luck")
    private int mTimes;

    @SerializedName("prizeId")
    private int mPrizeId;

    @SerializedName("superLuck")
    private boolean mSuperLuck;

    /**
     * mSLAnim, mSLTotalReward, mPreAnimUrl and mSlAnimUrl are stored next to the mSuperLuck flag;
     * nothing in this class ties their values to it.
     */
    @SerializedName("slAnim")
    private int mSLAnim;

    @SerializedName("slTotalReward")
    private long mSLTotalReward;

    @SerializedName("namedImg")
    private String mNamedImg;

    @SerializedName("rboxTagUrl")
    private String mRboxTagUrl;

    @SerializedName("loopId")
    private long mLoopId;

    @SerializedName("loopCount")
    private int mLoopCount;

    /**
     * The key "preSlAnimUrl" maps to mPreAnimUrl, whose accessors drop the "Sl" part.
     */
    @SerializedName("preSlAnimUrl")
    private String mPreAnimUrl;

    @SerializedName("slAnimUrl")
    private String mSlAnimUrl;

    /**
     * The mp4, svga and webp URLs are separate fields; no code here picks one of them or checks
     * which is set.
     */
    @SerializedName("mp4Url")
    private String mMp4Url;

    @SerializedName("svgaUrl")
    private String mSvgaUrl;

    @SerializedName("webpUrl")
    private String mWebpUrl;

    /**
     * mWebpHeight, mWebpWidth and mWebpMillisecond go with mWebpUrl; each stays 0 if its key is
     * absent.
     */
    @SerializedName("webpHeight")
    private int mWebpHeight;

    @SerializedName("webpWidth")
    private int mWebpWidth;

    @SerializedName("webpMillis")
    private int mWebpMillisecond;

    @SerializedName("forceShow")
    private boolean mForceShow;

    @SerializedName("comboUrl")
    private String mComboUrl;

    /**
     * The key "pub" is read back through showInPub(), which has no get or is prefix.
     */
    @SerializedName("pub")
    private boolean mShowInPub;


    public String getComboUrl() {
        return mComboUrl;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Named get rather than is, unlike isSuperLuck; callers must use this exact name.
     */
    public boolean getForceShow() {
        return mForceShow;
    }

    public long getGid() {
        return mGid;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    public long getLoopId() {
        return mLoopId;
    }

    /**
     * Overrides the ResourcePlayerController method, so a caller holding that interface gets the
     * value parsed from the "mp4Url" key.
     */
    @Override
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

    public long getSLTotalReward() {
        return mSLTotalReward;
    }

    public String getSlAnimUrl() {
        return mSlAnimUrl;
    }

    /**
     * Overrides the ResourcePlayerController method and returns the value parsed from the
     * "svgaUrl" key.
     */
    @Override
    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public int getTimes() {
        return mTimes;
    }

    public int getWebpHeight() {
        return mWebpHeight;
    }

    public int getWebpMillisecond() {
        return mWebpMillisecond;
    }

    public String getWebpUrl() {
        return mWebpUrl;
    }

    public int getWebpWidth() {
        return mWebpWidth;
    }

    public boolean isSuperLuck() {
        return mSuperLuck;
    }


    public void setComboUrl(String comboUrl) {
        mComboUrl = comboUrl;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setForceShow(boolean forceShow) {
        mForceShow = forceShow;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public void setLoopId(long loopId) {
        mLoopId = loopId;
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

    public void setRboxTagUrl(String rboxTagUrl) {
        mRboxTagUrl = rboxTagUrl;
    }

    public void setSLAnim(int SLAnim) {
        mSLAnim = SLAnim;
    }

    public void setSLTotalReward(long SLTotalReward) {
        mSLTotalReward = SLTotalReward;
    }

    public void setShowInPub(boolean showInPub) {
        mShowInPub = showInPub;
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

    public void setTimes(int times) {
        mTimes = times;
    }

    public void setWebpHeight(int webpHeight) {
        mWebpHeight = webpHeight;
    }

    public void setWebpMillisecond(int webpMillisecond) {
        mWebpMillisecond = webpMillisecond;
    }

    public void setWebpUrl(String webpUrl) {
        mWebpUrl = webpUrl;
    }

    public void setWebpWidth(int webpWidth) {
        mWebpWidth = webpWidth;
    }

    public boolean showInPub() {
        return mShowInPub;
    }

}
