/*
 * Holds an image chat payload: the link from JSON key imgUrl, stored as mUrl, and the textInList
 * string, both read and set through plain accessors.
 */
package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

public class ChatImg {

    @SerializedName("imgUrl")
    private String mUrl;

    @SerializedName("textInList")
    private String mTextInList;

    public String getTextInList() {
        return mTextInList;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTextInList(String textInList) {
        mTextInList = textInList;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
