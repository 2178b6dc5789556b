/*
 * Holds an audio chat payload: the link from audioUrl, a seconds value and a textInList string.
 * Each private field takes its JSON key name rather than its own name.
 */
package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

public class ChatAudio {

    @SerializedName("audioUrl")
    private String mUrl;

    @SerializedName("seconds")
    private long mSeconds;

    @SerializedName("textInList")
    private String mTextInList;

    public long getSeconds() {
        return mSeconds;
    }

    public String getTextInList() {
        return mTextInList;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setSeconds(long seconds) {
        mSeconds = seconds;
    }

    public void setTextInList(String textInList) {
        mTextInList = textInList;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
