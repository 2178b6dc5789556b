/*
 * Holds one treasure chest entry read from JSON by Gson, which fills each field straight from its
 * SerializedName key rather than through the setters. The getters and setters only read or replace
 * those fields, with no checks or conversion.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveTreasureChest {
    @SerializedName("icon")
    private String mIcon;

    /**
     * The JSON key here is processedIcon, so renaming the field is harmless, but changing this
     * annotation stops the value from being parsed.
     */
    @SerializedName("processedIcon")
    private String mOpenIcon;

    @SerializedName("treasureId")
    private long mId;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    @SerializedName("text")
    private String mText;

    @SerializedName("textIn")
    private String mTextIn;

    /**
     * Read from the startTime key and stored as given, with no unit conversion; like the other
     * primitives, it stays 0 when the key is absent.
     */
    @SerializedName("startTime")
    private long mTime;

    @SerializedName("count")
    private int mCount;



    public String getIcon() {
        return mIcon;
    }

    public String getOpenIcon() {
        return mOpenIcon;
    }

    public long getId() {
        return mId;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getText() {
        return mText;
    }

    public String getTextIn() {
        return mTextIn;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    public long getTime() {
        return mTime;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    public void setOpenIcon(String mOpenIcon) {
        this.mOpenIcon = mOpenIcon;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public void setJumpUrl(String mJumpUrl) {
        this.mJumpUrl = mJumpUrl;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public void setTextIn(String mTextIn) {
        this.mTextIn = mTextIn;
    }
}
