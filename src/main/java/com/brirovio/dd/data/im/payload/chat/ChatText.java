/*
 * Holds a text chat payload: the text and its language string from the JSON keys text and
 * language, read and set through plain accessors.
 */
package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

public class ChatText {

    @SerializedName("text")
    private String mText;

    @SerializedName("language")
    private String mLanguage;

    public String getLanguage() {
        return mLanguage;
    }

    public String getText() {
        return mText;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setText(String text) {
        mText = text;
    }
}
