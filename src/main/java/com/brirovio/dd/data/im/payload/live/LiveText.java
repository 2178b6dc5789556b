/*
 * Holds a text message payload that extends LiveHtml. It adds the text, a list of placeholder
 * data, an i18n text key and a jump URL, each bound by @SerializedName and exposed through plain
 * accessors.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveText extends LiveHtml {
    @SerializedName("text")
    private String mText;
    /**
     * The JSON key "placeholderData" maps to this list of PlaceholderData. It stays null when the
     * key is absent.
     */
    @SerializedName("placeholderData")
    private List<PlaceholderData> mPlaces;
    /**
     * Read from "textI18n", separately from the plain "text" field; nothing here chooses between
     * the two.
     */
    @SerializedName("textI18n")
    private String mTextI18n;
    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public String getText() {
        return mText;
    }

    public String getTextI18n() {
        return mTextI18n;
    }

    public List<PlaceholderData> getPlaces() {
        return mPlaces;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextI18n(String textI18n) {
        mTextI18n = textI18n;
    }

    public void setPlaces(List<PlaceholderData> places) {
        mPlaces = places;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }
}
