/*
 * Holds an official chat payload: a numeric id, a text and its textI18n variant, an image link and
 * a jump link. All are mapped from JSON keys and exposed through plain getters and setters.
 */
package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

public class ChatOffical {

    @SerializedName("id")
    private long mId;

    @SerializedName("text")
    private String mText;

    /**
     * Kept separate from text. No getter chooses between the two, so picking which one to show is
     * left to the code that reads them.
     */
    @SerializedName("textI18n")
    private String mTextI18n;

    @SerializedName("imgUrl")
    private String mImgUrl;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public long getId() {
        return mId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getText() {
        return mText;
    }

    public String getTextI18n() {
        return mTextI18n;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextI18n(String textI18n) {
        mTextI18n = textI18n;
    }

}
