/*
 * Holds one feedback exchange: the submitted text, image URL and time, plus the reply's text,
 * image URL and time, all filled by Gson and read through getters.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class FeedbackRecord {

    /**
     * The Java names differ from the JSON keys (text, imageUrl), so trace server fields by the
     * annotation values rather than the field names.
     */
    @SerializedName("text")
    private String mFeedbackText;
    @SerializedName("imageUrl")
    private String mFeedbackImg;
    @SerializedName("feedbackTime")
    private long mFeedbackTime;
    @SerializedName("replyText")
    private String mReplyText;
    @SerializedName("replyImageUrl")
    private String mReplyImg;
    /**
     * When the JSON carries no reply, the reply strings stay null and replyTime stays 0, since
     * missing keys leave Java defaults.
     */
    @SerializedName("replyTime")
    private long mReplyTime;

    public String getFeedbackImg() {
        return mFeedbackImg;
    }

    public String getFeedbackText() {
        return mFeedbackText;
    }

    public long getFeedbackTime() {
        return mFeedbackTime;
    }

    public String getReplyImg() {
        return mReplyImg;
    }

    public String getReplyText() {
        return mReplyText;
    }

    public long getReplyTime() {
        return mReplyTime;
    }

    public void setFeedbackImg(String mFeedbackImg) {
        this.mFeedbackImg = mFeedbackImg;
    }

    public void setFeedbackText(String mFeedbackText) {
        this.mFeedbackText = mFeedbackText;
    }

    public void setFeedbackTime(long mFeedbackTime) {
        this.mFeedbackTime = mFeedbackTime;
    }

    public void setReplyImg(String mReplyImg) {
        this.mReplyImg = mReplyImg;
    }

    public void setReplyText(String mReplyText) {
        this.mReplyText = mReplyText;
    }

    public void setReplyTime(long mReplyTime) {
        this.mReplyTime = mReplyTime;
    }
}
